/*
 * Provides one shared instance that builds the app's list of image filter choices. Each choice
 * pairs a display label from the application's string resources with a GPUImageFilterTools filter
 * type and a third argument of 0. getInst creates the instance lazily under a class lock, and
 * getLocalFilters builds a fresh list on each call.
 */
package com.eltavik.photo_scanning.service;

import com.eltavik.photo_scanning.R;
import com.eltavik.photo_scanning.application.App;
import com.eltavik.photo_scanning.utils.FilterEffect;
import com.eltavik.photo_scanning.utils.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.List;

import static com.eltavik.photo_scanning.utils.GPUImageFilterTools.FilterType.*;

public class EffectService {
	private static EffectService mInstance;
	
	/**
	 * The null check outside the lock skips locking once the instance exists; the second check
	 * inside the lock stops two threads that both saw null from each creating an instance.
	 */
	public static EffectService getInst() {
		if (mInstance == null) {
			synchronized (EffectService.class) {
				if (mInstance == null)
					mInstance = new EffectService();
			}
		}
		return mInstance;
	}
	
	private EffectService() {
	}
	
	/**
	 * Returns a new list of 15 entries in fixed order: NORMAL first, then 14 ACV types. Labels are
	 * read through App.getApp() at call time, so the application object must exist before this
	 * runs.
	 */
	public List<FilterEffect> getLocalFilters() {
		List<FilterEffect> arrays = new ArrayList<>();
		arrays.add(new FilterEffect(App.getApp().getString(R.string.original), GPUImageFilterTools.FilterType.NORMAL, 0));
		arrays.add(new FilterEffect(App.getApp().getString(R.string.ambiguous), ACV_AIMEI, 0));
		arrays.add(new FilterEffect(App.getApp().getString(R.string.light_blue), ACV_DANLAN, 0));
		arrays.add(new FilterEffect(App.getApp().getString(R.string.egg_yellow), ACV_DANHUANG, 0));
		arrays.add(new FilterEffect(App.getApp().getString(R.string.retro), ACV_FUGU, 0));
		arrays.add(new FilterEffect(App.getApp().getString(R.string.elegant_indifference), ACV_GAOLENG, 0));
		arrays.add(new FilterEffect(App.getApp().getString(R.string.nostalgia), ACV_HUAIJIU, 0));
		arrays.add(new FilterEffect(App.getApp().getString(R.string.film), ACV_JIAOPIAN, 0));
		arrays.add(new FilterEffect(App.getApp().getString(R.string.cute), ACV_KEAI, 0));
		arrays.add(new FilterEffect(App.getApp().getString(R.string.lonely), ACV_LOMO, 0));
		arrays.add(new FilterEffect(App.getApp().getString(R.string.strengthen), ACV_MORENJIAQIANG, 0));
		arrays.add(new FilterEffect(App.getApp().getString(R.string.warm_heart), ACV_NUANXIN, 0));
		arrays.add(new FilterEffect(App.getApp().getString(R.string.fresh), ACV_QINGXIN, 0));
		arrays.add(new FilterEffect(App.getApp().getString(R.string.solar_system), ACV_RIXI, 0));
		arrays.add(new FilterEffect(App.getApp().getString(R.string.warm), ACV_WENNUAN, 0));
		return arrays;
	}
}

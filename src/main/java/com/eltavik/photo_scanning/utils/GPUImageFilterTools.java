package com.eltavik.photo_scanning.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * Makes the GPUImage filter of each filter type: NORMAL leaves the picture as it is, and each ACV_
 * type is a tone curve read from its own file in assets, named after the type (ACV_FUGU reads
 * fugu.acv).
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL, ACV_AIMEI, ACV_DANLAN, ACV_DANHUANG, ACV_FUGU, ACV_GAOLENG, ACV_HUAIJIU, ACV_JIAOPIAN,
        ACV_KEAI, ACV_LOMO, ACV_MORENJIAQIANG, ACV_NUANXIN, ACV_QINGXIN, ACV_RIXI, ACV_WENNUAN
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        if (type == FilterType.NORMAL) {
            return new GPUImageFilter();
        }
        String asset = type.name().substring("ACV_".length()).toLowerCase(Locale.US) + ".acv";
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        try {
            InputStream input = context.getAssets().open(asset);
            filter.setFromCurveFileInputStream(input);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the tone curve " + asset, e);
        }
        return filter;
    }

    /**
     * Tells whether a filter has a strength to adjust. The plain and tone-curve filters made above
     * have none.
     */
    public static class FilterAdjuster {

        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public boolean canAdjust() {
            return !(filter instanceof GPUImageToneCurveFilter) && filter.getClass() != GPUImageFilter.class;
        }
    }
}

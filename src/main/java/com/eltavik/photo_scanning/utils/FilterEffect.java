package com.eltavik.photo_scanning.utils;

/**
 * One entry of the filter bar: its label, its filter type and the int each caller passes with it.
 */
public class FilterEffect {

    private final String title;
    private final GPUImageFilterTools.FilterType type;
    private final int degree;

    public FilterEffect(String title, GPUImageFilterTools.FilterType type, int degree) {
        this.title = title;
        this.type = type;
        this.degree = degree;
    }

    public String getTitle() {
        return title;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }
}

package com.teldavio.xnsapp.config;

/**
 * Adding or reordering constants changes ordinal() values and the order values() returns.
 */
public enum FilterType {
    CONTRAST, // 对比度
    GRAYSCALE, // 灰度
    SHARPEN, // 清晰度
    SEPIA, // 复古
    EMBOSS, // 浮雕
    POSTERIZE,
    GAMMA,
    HUE, // 色调
    BALANCE, // 平衡
    VIGNETTE, // 晕映
    AMATORKA,
    BLUR, // 模糊
    DILATION, // 膨胀
    RGB_DILATION, // 饱和膨胀
    SKETCH, // 素描
    SMOOTH_TOON, // 卡通
    HAZE, // 雾霾
    LEVELS_FILTER // 多种色彩段
}

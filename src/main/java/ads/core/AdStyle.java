package ads.core;

/**
 * Native ad styles; the managers pick the styled layouts by ordinal (1-4 game, 5 translate), so
 * the order matters.
 */
public enum AdStyle {
    StyleNull,
    StyleGame1,
    StyleGame2,
    StyleGame3,
    StyleGame4,
    StyleTranslate
}

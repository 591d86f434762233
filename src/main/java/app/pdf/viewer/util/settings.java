package app.pdf.viewer.util;

/** App-wide settings: the authority of the app's file provider. */
public class settings {
    public static String authority;
}

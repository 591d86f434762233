package app.pdf.viewer.model;

/** A page entry of ContentsFragment. */
public class ContentsPageInfo {
    /** 1-based, as ContentsActivity returns it. */
    public int pageNumber;
}

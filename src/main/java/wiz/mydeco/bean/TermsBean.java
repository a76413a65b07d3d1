package wiz.mydeco.bean;

/**
 * One term of a place search result: its offset in the description and its text.
 */
public class TermsBean {
    private final int offset;
    private final String value;

    public TermsBean(int offset, String value) {
        this.offset = offset;
        this.value = value;
    }
}

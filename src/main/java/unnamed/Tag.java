/*
 * Pairs a number with a text; the text is only written, since no getter for it exists here.
 */
package unnamed;

/**
 * A number with a text. getResultCode returns number.
 */
public final class Tag {
    private int number;
    private String text;

    public final int getResultCode() {
        return number;
    }

    public final void setNumber(final int number) {
        this.number = number;
    }

    public final void setText(final String text) {
        this.text = text;
    }
}

/*
 * Holds one inbox message as loaded, plus a selection flag that the delete dialog toggles on the
 * same object. Each getter returns the field its setter wrote, with no conversion, so the id used
 * for deletion is exactly the loaded messageId.
 */
package unnamed;

/**
 * One message of the customer inbox. getId returns messageId (the id to delete), getToId the
 * match, topic or comment the message points at, getParentId returns fromId,
 * getType returns typeId, getContent returns messageDesc, getTitle returns crDateTime.
 * checked is the selection flag of the delete dialog: setReadFlag (0 when loaded) and
 * setSelected write it, getChecked reads it.
 */
public final class InboxMessage {
    /**
     * messageId is stored as loaded and never changed by this class.
     */
    private int messageId;
    private int customerId;
    private int fromId;
    private int toId;
    private int typeId;
    private String messageDesc;
    private String crDateTime;
    /**
     * status and checked are separate fields: status keeps the loaded value while checked follows
     * selection, so toggling a row never alters status.
     */
    private int status;
    private int checked;

    public final int getId() {
        return messageId;
    }

    public final void setMessageId(final int messageId) {
        this.messageId = messageId;
    }

    public final void setCustomerId(final int customerId) {
        this.customerId = customerId;
    }

    public final int getParentId() {
        return fromId;
    }

    public final void setFromId(final int fromId) {
        this.fromId = fromId;
    }

    public final void setToId(final int toId) {
        this.toId = toId;
    }

    public final int getToId() {
        return toId;
    }

    public final int getType() {
        return typeId;
    }

    public final void setTypeId(final int typeId) {
        this.typeId = typeId;
    }

    public final String getContent() {
        return messageDesc;
    }

    public final void setMessageDesc(final String messageDesc) {
        this.messageDesc = messageDesc;
    }

    public final String getTitle() {
        return crDateTime;
    }

    public final void setCrDateTime(final String crDateTime) {
        this.crDateTime = crDateTime;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(final int status) {
        this.status = status;
    }

    public final int getChecked() {
        return checked;
    }

    /**
     * setSelected and setReadFlag write the same checked field, so loading a message with
     * setReadFlag(0) clears any earlier selection, and the last call of either wins.
     */
    public final void setSelected(final int checked) {
        this.checked = checked;
    }

    public final void setReadFlag(final int checked) { this.checked = checked; }
}

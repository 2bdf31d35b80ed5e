/*
 * Carries the SMS offer's values to whatever fills the template; the class only stores them and
 * does no placeholder replacement itself.
 */
package unnamed;

/**
 * The SMS offer that turns off ads: template text with the [Command], [CustomerId], [Prefix]
 * and [Fee] placeholders, the SMS command and prefix (destination number), the fee and the
 * customer id.
 */
public final class AccountInfo2 {
    private String prefix;
    private String command;
    private int fee;
    /**
     * Holds the placeholders unreplaced; filling them in is left to the caller.
     */
    private String template;
    private int customerId;

    public final String getPrefix() {
        return prefix;
    }

    public final String getCommand() {
        return command;
    }

    public final int getFee() {
        return fee;
    }

    public final String getTemplate() {
        return template;
    }

    public final int getCustomerId() {
        return customerId;
    }

    public final void setPrefix(final String prefix) {
        this.prefix = prefix;
    }

    public final void setCommand(final String command) {
        this.command = command;
    }

    public final void setFee(final int fee) {
        this.fee = fee;
    }

    public final void setTemplate(final String template) {
        this.template = template;
    }

    public final void setCustomerId(final int customerId) {
        this.customerId = customerId;
    }
}

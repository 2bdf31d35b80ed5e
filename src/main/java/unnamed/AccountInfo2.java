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
}

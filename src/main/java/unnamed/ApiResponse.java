/*
 * A mutable holder for a reply's status code and message text.
 */
package unnamed;

/**
 * Status and message of a service reply.
 */
public final class ApiResponse {
    private int status;
    private String message;

    public final int getStatus() {
        return status;
    }

    public final void setStatus(final int status) {
        this.status = status;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    /**
     * Resets to the values of a new instance (0 and null) so the holder can be reused for the next
     * reply.
     */
    public final void clear() {
        status = 0;
        message = null;
    }
}

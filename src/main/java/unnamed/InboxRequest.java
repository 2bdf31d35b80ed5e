package unnamed;

/**
 * Placeholder type of the inboxRequest fields; it has no members.
 */
public final class InboxRequest {
}

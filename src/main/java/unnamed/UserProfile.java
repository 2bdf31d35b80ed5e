/*
 * Plain holder whose fields do double duty, as the class comment describes. Its only behaviour is
 * two one-way flags.
 */
package unnamed;

/**
 * Profile fields, also used to hold an article's detail (see ArticleDetailParser): Title in id
 * (getTitle), Content in phone (getContent), PDate in email (getDate), Like in fullName, Dislike
 * in address, CommentNo in avatarUrl. verified and active are flags that markVerified and
 * markActive set.
 */
public final class UserProfile {
    private String id;
    /**
     * age has a setter only, so it cannot be read back through this class.
     */
    private int age;
    private String phone;
    private String email;
    private String fullName;
    private String address;
    private String avatarUrl;
    /**
     * Both flags start false. markVerified and markActive set them to true and nothing here sets
     * them back, so an object once marked stays marked.
     */
    private boolean verified;
    private boolean active;

    public final void setId(final String id) {
        this.id = id;
    }

    /**
     * getTitle, getContent and getDate return id, phone and email, the same fields the profile
     * setters write, so filling the object for one use overwrites the other.
     */
    public final String getTitle() { return id; }

    public final String getContent() { return phone; }

    public final String getDate() { return email; }

    public final void setAge(final int age) {
        this.age = age;
    }

    public final void setPhone(final String phone) {
        this.phone = phone;
    }

    public final void setEmail(final String email) {
        this.email = email;
    }

    public final String getFullName() {
        return fullName;
    }

    public final void setFullName(final String fullName) {
        this.fullName = fullName;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(final String address) {
        this.address = address;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final void setAvatarUrl(final String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final boolean isVerified() {
        return verified;
    }

    public final boolean isActive() {
        return active;
    }

    public final void markVerified() {
        verified = true;
    }

    public final void markActive() {
        active = true;
    }
}

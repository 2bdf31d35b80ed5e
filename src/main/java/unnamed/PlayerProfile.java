package unnamed;

/**
 * Mutable holder for a player's name, avatar URL and email. Setters store the value as given, null
 * included, and getters return null until a value is set.
 */
public final class PlayerProfile {

    private String name;
    private String avatarUrl;
    private String email;

    /**
     * Returns the name.
     * 
     * @return a {@code String} object representing name
     */
    public final String getName() {
        return name;
    }

    /**
     * Set the name.
     * 
     * @param name
     *            a {@code String} object representing name
     */
    public final void setName(final String name) {
        this.name = name;
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final void setAvatarUrl(final String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(final String email) {
        this.email = email;
    }

}

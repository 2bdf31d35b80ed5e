/*
 * Holds a category's values; only id and name can be read back, which the pager adapter uses for
 * page ids and tab titles.
 */
package unnamed;

/**
 * A news category.
 */
public final class Category {
    private int id;
    private String name;
    private String desc;
    private int order;
    private String iconUrl;

    /**
     * CategoryPagerAdapter turns this into a string to pass to CategoryFragment.
     */
    public final int getId() {
        return id;
    }

    public final void setId(final int id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setDesc(final String desc) {
        this.desc = desc;
    }

    public final void setOrder(final int order) {
        this.order = order;
    }

    public final void setIconUrl(final String iconUrl) {
        this.iconUrl = iconUrl;
    }
}

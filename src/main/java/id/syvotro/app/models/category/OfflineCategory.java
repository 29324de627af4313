package id.syvotro.app.models.category;

import com.google.gson.annotations.SerializedName;

/**
 * A category with a switch for whether it is kept for offline reading.
 */
public class OfflineCategory {

    @SerializedName("name")
    private String name;

    private boolean enabled;

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

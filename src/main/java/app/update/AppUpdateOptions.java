/*
 * Immutable value holding an update type and an asset-pack deletion flag, with equality, hashing
 * and text built from those two fields.
 */
package app.update;

public final class AppUpdateOptions extends com.google.android.play.core.appupdate.AppUpdateOptions {
    public final int updateType;
    public final boolean allowAssetPackDeletion;

    @Override
    public final boolean equals(Object obj) {
        com.google.android.play.core.appupdate.AppUpdateOptions other;
        if (obj == this) {
            return true;
        } else {
            // Compares through the parent type's accessors, so it can equal any AppUpdateOptions
            // implementation holding the same two values.
            if (obj instanceof com.google.android.play.core.appupdate.AppUpdateOptions) {
                int type = this.updateType;
                other = (com.google.android.play.core.appupdate.AppUpdateOptions)obj;
                if (type == other.appUpdateType() && this.allowAssetPackDeletion == other.allowAssetPackDeletion()) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final boolean allowAssetPackDeletion() {
        return this.allowAssetPackDeletion;
    }

    @Override
    public final int appUpdateType() {
        return this.updateType;
    }

    @Override
    public final int hashCode() {
        // Mixes the type with the multiplier 1000003, then XORs in 1231 for true or 1237 for
        // false, the values Boolean.hashCode uses, so equal objects hash alike.
        return ((1000003 * (this.updateType ^ 1000003)) ^ (true != this.allowAssetPackDeletion ? 1237 : 1231));
    }

    public AppUpdateOptions(int updateType, boolean allowAssetPackDeletion) {
        this.updateType = updateType;
        this.allowAssetPackDeletion = allowAssetPackDeletion;
    }

    @Override
    public final String toString() {
        int updateType = this.updateType;
        boolean allowAssetPackDeletion = this.allowAssetPackDeletion;
        // The capacity only presizes the buffer; longer text still grows it.
        StringBuilder sb = new StringBuilder(73);
        sb.append("AppUpdateOptions{appUpdateType=").append(updateType).append(", allowAssetPackDeletion=").append(allowAssetPackDeletion).append("}");

        return sb.toString();
    }
}

package app.update;

public final class AppUpdateOptions extends UpdateOptions {
    public final int updateType;
    public final boolean allowAssetPackDeletion;

    @Override
    public final boolean equals(Object obj) {
        UpdateOptions other;
        if (obj == this) {
            return true;
        } else {
            if (obj instanceof UpdateOptions) {
                int type = this.updateType;
                other = (UpdateOptions)obj;
                if (type == other.getUpdateType() && this.allowAssetPackDeletion == other.isAllowAssetPackDeletion()) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final boolean isAllowAssetPackDeletion() {
        return this.allowAssetPackDeletion;
    }

    @Override
    public final int getUpdateType() {
        return this.updateType;
    }

    @Override
    public final int hashCode() {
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
        StringBuilder sb = new StringBuilder(73);
        sb.append("AppUpdateOptions{appUpdateType=").append(updateType).append(", allowAssetPackDeletion=").append(allowAssetPackDeletion).append("}");

        return sb.toString();
    }
}

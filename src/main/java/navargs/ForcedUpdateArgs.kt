package navargs

import de.talvovio.fraenk.features.update.ForcedUpdateInfo

/** The forced-update dialog's argument "forced update info". */
class ForcedUpdateArgs(@JvmField val info: ForcedUpdateInfo)

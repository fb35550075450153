package dataconsumption

import android.content.Context
import android.text.Spannable
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.dataconsumption.mars.DataPass
import spannable.SpannableFactory

/** The volume text of a data pass ("x GB of y left"). */
class ContextLiveDataMapper(private val context: Context) : (DataPass?) -> Spannable? {
    override fun invoke(dataPass: DataPass?): Spannable? = dataPass?.let {
        SpannableFactory.format(context, R.string.data_consumption_details_volume, it.formatUsedVolume(), it.initialVolume)
    }
}

/*
 * Acts as a function that builds a PendingIntent opening Chucker's MainActivity in a new task,
 * using the owner's context.
 */
package app.sharing

import android.app.PendingIntent
import android.content.Intent
import com.chuckerteam.chucker.internal.ui.MainActivity

internal class OpenChuckerIntent(private val owner: ChuckerOwner) : () -> PendingIntent {
    override fun invoke(): PendingIntent {
        val context = owner.context
        val intent = Intent(context, MainActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // FLAG_UPDATE_CURRENT refreshes any existing PendingIntent with this request code, and
        // FLAG_IMMUTABLE keeps others from altering it.
        return PendingIntent.getActivity(
            context, 1138, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}

package satellite.finder.pro.comptech.utils

import android.app.Application

/** Ad loading for the app-open manager, which creates it lazily and calls nothing on it. */
class AdLoader(val application: Application)

package model

import app.base.BaseViewModel

/** The mill screen's second view model; it asks nothing of its own yet. */
class MillViewModel : BaseViewModel()

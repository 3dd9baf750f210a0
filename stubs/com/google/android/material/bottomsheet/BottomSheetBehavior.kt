// Stand-in for the material library's bottom sheet behavior, attached to the sheet's view.
package com.google.android.material.bottomsheet

import android.view.View

open class BottomSheetBehavior<V : View>

package com.jaltevio.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.ListPopupWindow
import logging.Logger
import app.resources.Dimens

class MultipleSelectionSpinner(context: Context, attrs: AttributeSet?) : AppCompatSpinner(context, attrs) {

    init {
        // taking control of the popup used by the Spinner to show the drop-down list
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                try {
                    // Reads the spinner's private popup field by reflection; if the field is
                    // absent or inaccessible the error is logged and the popup keeps its default
                    // size and position.
                    val popupField = AppCompatSpinner::class.java.getDeclaredField("mPopup")
                    popupField.isAccessible = true
                    (popupField.get(this@MultipleSelectionSpinner) as? ListPopupWindow)?.apply {
                        // Sizes the popup to the spinner's width and offsets it below the spinner
                        // by its height plus a small margin, aligned right.
                        setContentWidth(this@MultipleSelectionSpinner.width)
                        setVerticalOffset(this@MultipleSelectionSpinner.height + this@MultipleSelectionSpinner.resources.getDimensionPixelSize(Dimens.viewMarginSmall))
                        setDropDownGravity(Gravity.RIGHT)
                    }
                } catch (e: NoSuchFieldException) {
                    Logger.error(e)
                } catch (e: IllegalAccessException) {
                    Logger.error(e)
                }
            }
            //  important return false to not swallow event about opening/closing popup
            false
        }
    }
    /**
     * Records whether the position is unchanged before calling super, since afterwards the
     * selected position always equals the new one.
     */
    override fun setSelection(position: Int, animate: Boolean) {
        val sameSelected = position == selectedItemPosition
        super.setSelection(position, animate)
        // Listener fires for both changed and unchanged positions, so reselecting the current item
        // still triggers it.
        if (sameSelected) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }
    override fun setSelection(position: Int) {
        val sameSelected = position == selectedItemPosition
        super.setSelection(position)
        if (sameSelected) {
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }
}

/*
 * Lets the user pick a month and a year from two NumberPickers and hands back the integer carried
 * by the matching monthYearList entry. The caller fills monthYearList with (month label, year
 * label, value) triples and sets block before the dialog is shown. initActions derives the
 * distinct labels for each picker, and valueListener turns every picker change into index. The
 * select button dismisses the dialog and calls block with the current index.
 */
package com.evvaza.zenbly.dialogs

import android.view.View
import android.widget.NumberPicker
import android.widget.TextView

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseDialogFragment

import kotlin.Triple

class MonthYearSelectionDialog : BaseDialogFragment() {
    override fun getLayout(): Int {
        return R.layout.dialog_month_year_selection
    }

    /**
     * Must hold at least one entry before initActions runs: with none, the first valueListener
     * call indexes an empty monthList and throws.
     */
    var monthYearList = arrayListOf<Triple<String, String, Int>>()
    var monthList = arrayListOf<String>()
    var yearList = arrayListOf<String>()
    /**
     * Stays -1 only until initActions calls valueListener once; from then on it holds the third
     * value of a monthYearList entry.
     */
    var index = -1

    override fun initActions() {
        // Labels keep first-seen order and contains skips repeats, so picker position p maps to
        // monthList[p]; entries (M2,Y1,0),(M1,Y2,1) give months [M2, M1] and years [Y1, Y2].
        for (obj in monthYearList) {
            if (!monthList.contains(obj.first))
                monthList.add(obj.first)
        }
        requireView().findViewById<NumberPicker>(R.id.month_picker).displayedValues = monthList.toTypedArray()
        requireView().findViewById<NumberPicker>(R.id.month_picker).minValue = 0
        requireView().findViewById<NumberPicker>(R.id.month_picker).maxValue = monthList.size - 1
        requireView().findViewById<NumberPicker>(R.id.month_picker).wrapSelectorWheel = true

        for (obj in monthYearList) {
            if (!yearList.contains(obj.second))
                yearList.add(obj.second)
        }
        requireView().findViewById<NumberPicker>(R.id.year_picker).displayedValues = yearList.toTypedArray()
        requireView().findViewById<NumberPicker>(R.id.year_picker).minValue = 0
        requireView().findViewById<NumberPicker>(R.id.year_picker).maxValue = yearList.size - 1
        requireView().findViewById<NumberPicker>(R.id.year_picker).wrapSelectorWheel = true
        requireView().findViewById<NumberPicker>(R.id.year_picker).setOnValueChangedListener(valueListener)

        requireView().findViewById<NumberPicker>(R.id.month_picker).setOnValueChangedListener(valueListener)
        requireView().findViewById<TextView>(R.id.btn_select).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss();
                block(index)
            }

        })
        // the month and year shown count as chosen until a picker moves
        valueListener.onValueChange(null, 0, 0)
    }

    override fun setData() {

    }

    var block: (Int) -> Unit = {}

    private val valueListener: NumberPicker.OnValueChangeListener = object : NumberPicker.OnValueChangeListener {
        override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
            val month = monthList[requireView().findViewById<NumberPicker>(R.id.month_picker).value]
            val year = yearList[requireView().findViewById<NumberPicker>(R.id.year_picker).value]
            val list = monthYearList.filter {
                it.first == month && it.second == year
            }
            // No entry for this month and year: snap to the first or last available entry
            if (list.isEmpty())
                // With the lists from that example, M1 in Y1 has no entry and Y1 is the first
                // year, so index becomes 0 and the month picker moves to M2. M2 in Y2 has no entry
                // either, so index becomes 1 from the last entry and the month picker moves to M1.
                // The year picker stays where it is.
                if (yearList.indexOf(year) == 0) {
                    index = monthYearList.first().third
                    requireView().findViewById<NumberPicker>(R.id.month_picker).value = 0
                } else {
                    index = monthYearList.last().third
                    requireView().findViewById<NumberPicker>(R.id.month_picker).value = monthList.size - 1
                }
            else {
                index = list.first().third
            }
        }

    }
}

/*
 * Plain SeekBar with the two-argument constructor that inflating it from layout XML needs.
 */
package com.bravitra.jbl.chs.tool

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

class MHS_Music_SeekBar(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs)

/*
 * Draws a 270-degree arc inset by its stroke width. Once start has run, each draw turns the arc 10
 * degrees and asks for the next animation frame.
 */
package com.brilevel.wallpapers.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A loader: an arc that turns while the view is shown, once start() was called.
 */
class WhirlLoadingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // A 6 dp stroke converted to pixels, for example 12 px at density 2.
        strokeWidth = 6 * resources.displayMetrics.density
    }
    private var angle = 0f
    private var spinning = false

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun start() {
        spinning = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by the full stroke width keeps the stroke, which straddles the arc's path,
        // inside the view.
        val inset = paint.strokeWidth
        canvas.drawArc(inset, inset, width - inset, height - inset, angle, 270f, false, paint)
        if (spinning) {
            angle = (angle + 10) % 360
            postInvalidateOnAnimation()
        }
    }
}

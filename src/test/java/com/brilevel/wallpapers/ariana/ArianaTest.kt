/*
 * Checks two parts of the gradient code: the corner coordinates for a diagonal angle, and the stop
 * positions of a drawable built from colours.
 */
package com.brilevel.wallpapers.ariana

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.drawable.PaintDrawable
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ArianaTest {
    @Test
    fun aDiagonalAngleRunsBetweenOppositeCorners() {
        val coordinate = AngleCoordinate.getAngleCoordinate(GradientAngle.LEFT_BOTTOM_TO_RIGHT_TOP, 100f, 50f)
        // For a 100 by 50 box, left-bottom to right-top runs from (0, 50) to (100, 0), as y grows
        // downward.
        assertEquals(listOf(0f, 50f, 100f, 0f), listOf(coordinate.x1, coordinate.y1, coordinate.x2, coordinate.y2))
    }

    @Test
    fun drawableSpreadsTheStopsEvenly() {
        val drawable = Ariana.drawable(intArrayOf(Color.RED, Color.GREEN, Color.BLUE)) as PaintDrawable
        drawable.setBounds(0, 0, 100, 50)
        val shader = drawable.paint.shader as LinearGradient
        // The stops are read from LinearGradient's private mPositions field by reflection, and
        // three colours give 0, 0.5 and 1.
        assertArrayEquals(floatArrayOf(0f, 0.5f, 1f), ReflectionHelpers.getField<FloatArray>(shader, "mPositions"), 0f)
    }
}

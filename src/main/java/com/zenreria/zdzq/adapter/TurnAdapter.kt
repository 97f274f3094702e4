/*
 * Check list of the three b_3 transition types with fixed labels; the icon function returns 0,
 * which sets no drawable.
 */
package com.zenreria.zdzq.adapter

import com.hw.photomovie.b_2.b_3
import com.zenreria.zdzq.entity.TurnModel

class TurnAdapter : CheckAdapter<TurnModel>(
    listOf(TurnModel("横移", b_3.HORIZONTAL_TRANS), TurnModel("竖移", b_3.VERTICAL_TRANS), TurnModel("渐变", b_3.GRADIENT)),
    { it.name }, { 0 }
)

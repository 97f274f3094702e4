/*
 * Pairs a display label with a b_3 transition type.
 */
package com.zenreria.zdzq.entity

import com.hw.photomovie.b_2

class TurnModel(val name: String, val type: b_2.b_3)

/*
 * Check list of filters, labelled with each FilterModel's name and using its drawable as the icon.
 */
package com.zenreria.zdzq.adapter

import com.zenreria.zdzq.entity.FilterModel

class FilterAdapter1(models: List<FilterModel>) : CheckAdapter<FilterModel>(models, { it.name }, { it.icon })

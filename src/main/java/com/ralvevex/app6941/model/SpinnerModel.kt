package com.ralvevex.app6941.model

/**
 * The entries of the day, month and year pickers of the birthday.
 */
data class SpinnerModel(val daysList: List<String>,
                        val monthList: List<String>,
                        val yearsList: List<String>)

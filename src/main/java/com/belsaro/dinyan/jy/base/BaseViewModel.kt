/*
 * Empty common parent, so the activity bases can constrain their VM type to it.
 */
package com.belsaro.dinyan.jy.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()

/*
 * Adapts an address container's own input check to the BaseValidator contract.
 */
package com.ralvevex.app6941.util.validation

import com.ralvevex.app6941.view.deliveryaddress.refactor.BaseAddressContainer

class AddressContainerValidator(private val addressContainer: BaseAddressContainer) : BaseValidator {
    override fun isValid() = addressContainer.areInputsValid()
}

/*
 * Gives Gson the full PurchaseRequestDto type through a TypeToken subclass.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class PurchaseRequestDtoTypeToken : TypeToken<PurchaseRequestDto>()

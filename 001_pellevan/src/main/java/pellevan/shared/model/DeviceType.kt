/*
 * Lists three device kinds, each with no data of its own.
 */
package pellevan.shared.model

enum class DeviceType {
    Phone,
    Tablet,
    Other,
}

/*
 * Empty interface; DeviceDescriber implements it alongside SystemInfoProvider.
 */
package pellevan.saykit.core;

public interface DeviceNameProvider {

}

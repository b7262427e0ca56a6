/*
 * Declares no members, so implementers take on no obligations through it.
 */
package pellevan.saykit.core;

public interface BannerLoader {
}

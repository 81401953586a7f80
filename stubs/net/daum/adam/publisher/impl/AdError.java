// Stand-in for the Daum AdAm ad SDK's ad error type (net.daum.adam.publisher.impl.AdError), which
// is not served on the reachable registries. It only has to exist as the type of the failure
// callback's first argument.
package net.daum.adam.publisher.impl;

/**
 * AdAm ad error stand-in.
 */
public class AdError {
}

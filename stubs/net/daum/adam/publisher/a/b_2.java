// Stand-in for the Daum AdAm ad SDK's obfuscated ad error type (net.daum.adam.publisher.a.b),
// named b_2 in this tree, which is not served on the reachable registries. It only has to exist
// as the type of the failure callback's first argument.
package net.daum.adam.publisher.a;

/**
 * AdAm ad error stand-in.
 */
public class b_2 {
}

// Stand-in for Glide (com.bumptech.glide, not served here): the animation handed to a target with a
// loaded resource. The stand-in never animates, so targets are handed null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}

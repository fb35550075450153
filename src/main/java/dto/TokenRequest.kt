/*
 * TokenRequest is another name for kf.TokenVerification, not a separate type.
 */
package dto

typealias TokenRequest = kf.TokenVerification

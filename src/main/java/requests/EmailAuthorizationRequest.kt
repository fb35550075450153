/*
 * A second name for the e-mail authorization body type.
 */
package requests

typealias EmailAuthorizationRequest = kf.EmailAuthorization

// Stands in for the fraenk backend: the server behind the app's Retrofit services (CustomerApi, AuthService,
// SnickersService, the options service). A small HTTP server on loopback (JDK HttpServer) that does the backend's
// work on in-memory state seeded from backend-seed.json: tokens, customers and contracts, orders, passwords,
// options, IBAN and address checks. SMS codes and mail tokens it "sends" are readable through lastSmsCode/lastMailToken.
package de.talvovio.fraenk.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Duration
import java.time.LocalDate
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject

class BackendStandIn private constructor(
    private val accessTokenLifetime: Duration,
    private val reauthenticateAfter: Duration,
) {
    private val server = HttpServer.create()
    private val seed = json.decodeFromString(Seed.serializer(), BackendStandIn::class.java.getResource("/backend-seed.json")!!.readText())
    private val random = SecureRandom()
    private val accessTokens = mutableMapOf<String, Pair<String, Long>>()
    private val refreshTokens = mutableMapOf<String, String>()
    private val smsCodes = mutableMapOf<String, SmsCode>()
    private val mailTokens = mutableMapOf<String, String>()
    private val resetTokens = mutableMapOf<String, Pair<String, Long>>()
    private val pendingEmails = mutableMapOf<String, Pair<String, String>>()
    private val paypalSessions = mutableMapOf<String, PaypalSession>()

    /** Base URL with trailing slash. */
    val url: String get() = "http://${server.address.hostString}:${server.address.port}/"

    /** The last confirmation code sent by SMS to [msisdn]. */
    @Synchronized
    fun lastSmsCode(msisdn: String): String? = smsCodes[normalize(msisdn)]?.code

    /** The last token mailed to [email] (e-mail verification or password reset link). */
    @Synchronized
    fun lastMailToken(email: String): String? = mailTokens[email.lowercase()]

    /** The oldest app version served; an older app (header X-App-Version) gets 426 "update required". */
    @Volatile
    var minimumAppVersion: String? = null

    /** What the customer does on the PayPal page: approves the session [id] (default: the latest one). */
    @Synchronized
    fun approvePaypal(id: String? = null) {
        (id?.let { paypalSessions[it] } ?: paypalSessions.values.last()).approve()
    }

    fun shutdown() {
        server.stop(0)
        (server.executor as ExecutorService).shutdown()
    }

    private class SmsCode(val code: String, val issuedAt: Long, var validated: Boolean = false)

    private inner class PaypalSession(val id: String, val customer: CustomerRec?) {
        var status = "CREATED"
        val redirectUrl get() = "${url}paypal/approve/$id"
        fun wire() = obj(
            "checkoutSessionId" to id, "redirectUrl" to redirectUrl, "status" to status,
            "payer" to seed.paypalPayer.takeIf { status == "FINALIZED" },
        )
        fun approve() {
            status = "FINALIZED"
            customer?.let {
                it.paymentInformation = it.paymentInformation.with(
                    "payPalAccount" to obj("payer" to seed.paypalPayer.s("emailAddress"), "updatable" to true)
                )
            }
        }
    }

    private class Reply(val status: Int, val body: ByteArray, val type: String = JSON, val headers: List<Pair<String, String>> = emptyList())

    private class Failure(val reply: Reply) : RuntimeException()

    private inner class Call(val exchange: HttpExchange, val p: Map<String, String>) {
        val query = parseForm(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val json: JsonObject by lazy { Json.parseToJsonElement(body).jsonObject }
        val form by lazy { parseForm(body) }
        fun q(key: String) = query[key]?.firstOrNull().orEmpty()
        fun f(key: String) = form[key]?.firstOrNull().orEmpty()
        fun j(key: String) = json.s(key).orEmpty()

        /** The customer of the bearer token: 401 "refresh" when it expired, 403 unless it is the path's customer. */
        fun customer(token: String? = bearer()): CustomerRec {
            val (customerId, expires) = accessTokens[token]
                ?: fail(401, 401, "Bitte melde dich an.", error = "unauthorized", authenticate = "Bearer error=\"invalid_token\"")
            if (expires < now()) {
                fail(401, 401, "Die Sitzung ist abgelaufen.", error = "unauthorized", authenticate = "Bearer error=\"invalid_token\", error_description=\"refresh\"")
            }
            val customer = seed.customers.first { it.id == customerId }
            p["customerId"]?.let { id ->
                if (id != customer.id && customer.contracts.none { it.msisdn == normalize(id) }) fail(403, 403, "Kein Zugriff.")
            }
            return customer
        }

        fun bearer() = exchange.requestHeaders["Authorization"].orEmpty().lastOrNull { it.startsWith("Bearer ") }?.removePrefix("Bearer ")

        fun contract() = customer().contracts.firstOrNull { it.id == p["contractId"] } ?: fail(404, 404, "Vertrag nicht gefunden.")
    }

    @Serializable
    private class Seed(
        val customers: MutableList<CustomerRec>,
        val products: List<JsonObject>,
        val coupons: List<JsonObject>,
        val optionGroups: List<List<JsonObject>>,
        val providers: List<JsonObject>,
        val addresses: List<JsonObject>,
        val banks: Map<String, String>,
        val paypalPayer: JsonObject,
        val privacyPolicy: String,
    )

    @Serializable
    private class CustomerRec(
        val id: String,
        var password: String,
        var customer: JsonObject,
        var paymentInformation: JsonObject,
        val invoices: List<JsonObject> = emptyList(),
        val contracts: MutableList<ContractRec> = mutableListOf(),
    ) {
        @Transient var passwordEnteredAt = 0L
        @Transient var wrongPasswords = 0
        val email get() = customer.s("email").orEmpty()
    }

    @Serializable
    private class ContractRec(
        val productId: String,
        var contract: JsonObject,
        val dataConsumption: JsonObject? = null,
        val esim: JsonObject? = null,
        val sims: List<JsonObject> = emptyList(),
        val mgm: JsonObject? = null,
        val bookedOptions: MutableList<JsonObject> = mutableListOf(),
    ) {
        val id get() = contract.s("id")
        val msisdn get() = normalize(contract.s("msisdn").orEmpty())
        val stateCode get() = contract.o("state").i("code")
    }

    private val routes: List<Pair<String, Call.() -> Reply>> = listOf(
        // OAuth
        "POST oauth/token" to { token() },
        "POST oauth/revoke" to {
            accessTokens.remove(f("access_token"))
            refreshTokens.remove(f("refresh_token"))
            NO_CONTENT
        },
        "POST oauth/reauthenticate" to {
            val customer = runCatching { customer(f("access_token")) }.getOrElse {
                fail(401, 401, "Die Sitzung ist abgelaufen.", error = "unauthorized")
            }
            checkPassword(customer, f("password"))
            NO_CONTENT
        },
        // customer, contracts
        "GET v13/customers/{customerId}" to { ok(customer().customer) },
        "GET v13/customers/{customerId}/contracts" to { ok(JsonArray(customer().contracts.map { wire(it) })) },
        "GET v13/customers/{customerId}/contracts/{contractId}" to { ok(wire(contract())) },
        "POST v13/customers/{customerId}/contracts/{contractId}/terminate" to { terminate(contract()) },
        "GET v13/customers/{customerId}/contracts/{contractId}/dataconsumption" to {
            ok(contract().takeIf { it.stateCode == 1 }?.dataConsumption ?: fail(404, 404, "Keine Verbrauchsdaten vorhanden."))
        },
        "GET v13/customers/{customerId}/contracts/{contractId}/esim" to { ok(contract().esim ?: fail(404, 404, "Keine eSIM vorhanden.")) },
        "GET v13/customers/{customerId}/contracts/{contractId}/pinpuks" to {
            ok(JsonArray(contract().sims.map { obj("pin" to it["pin"], "puk" to it["puk"]) }))
        },
        "GET v13/customers/{customerId}/contracts/{contractId}/mgm" to {
            ok(contract().takeIf { it.contract.o("features").s("mgm") == "true" }?.mgm ?: fail(404, 8001, "Freunde werben ist nicht verfügbar."))
        },
        "POST v13/customers/{customerId}/contracts/{contractId}/retry-mnp-in" to { retryMnpIn(contract()) },
        "PUT v13/customers/{customerId}/contact" to { updateContact(customer()) },
        "GET v13/customers/{customerId}/bills" to { ok(JsonArray(customer().invoices)) },
        "GET v13/customers/{customerId}/bills/{billId}" to { invoicePdf(customer()) },
        "GET v13/customers/{customerId}/payment-information" to { ok(customer().paymentInformation) },
        "POST v13/customers/{customerId}/payments/paypal/authorizations" to { ok(newPaypalSession(customer()).wire()) },
        "POST v13/changepassword" to { changePassword(customer()) },
        // password reset via SMS
        "POST v13/requestconfirmationcode" to { requestConfirmationCode(normalize(j("msisdn"))) },
        "POST v13/validateconfirmationcode" to { validateConfirmationCode() },
        "POST v13/setpassword" to { setNewPassword() },
        // password reset via mail
        "POST v13/onetimeauthorization" to { requestOneTimeAuthorization() },
        "GET v13/onetimeauthorization/{token}" to { ok(obj("valid" to (resetToken(p.getValue("token")) != null))) },
        "POST v13/onetimeauthorization/setpassword" to { setPasswordByMail() },
        // options
        "GET v13/customers/{customerId}/contracts/{contractId}/options" to { optionGroups(contract()) },
        "POST v13/customers/{customerId}/contracts/{contractId}/options" to { orderOption(contract()) },
        "POST v13/customers/{customerId}/contracts/{contractId}/options/{optionId}/terminate" to { terminateOption(contract()) },
        // SIMs, e-mail verification
        "GET v13/sims" to { sims() },
        "POST v13/emails/{email}/authorization" to { requestEmailAuthorization() },
        "POST v13/emails/{email}/verification" to { verifyEmail() },
        // sign-up
        "GET v13/products" to { ok(JsonArray(seed.products.map { product -> withCoupon(product, q("couponCode")) })) },
        "GET v13/products/{productId}/coupons/{couponCode}" to {
            ok(coupon(p.getValue("couponCode"), p.getValue("productId")).let { obj("couponCode" to it["couponCode"], "type" to it["type"], "description" to it["description"]) })
        },
        "POST v13/addresscheck" to { ok(obj("addresses" to proposals(j("street"), j("houseNumber"), j("zipCode"), j("city")))) },
        "GET v13/privacypolicy" to { Reply(200, seed.privacyPolicy.toByteArray(), "text/html; charset=utf-8") },
        "GET v13/mnpin/allowed" to {
            val msisdn = normalize(q("msisdn"))
            ok(obj("isAllowed" to (msisdn.matches(MOBILE) && seed.customers.none { c -> c.contracts.any { it.msisdn == msisdn } })))
        },
        "GET v13/providers" to { ok(JsonArray(seed.providers)) },
        "POST v13/validation/email" to { checkEmail(j("email"), unused = true); NO_CONTENT },
        "POST v13/validation/iban" to { ok(obj("bic" to bic(j("iban")))) },
        "POST v13/validation/credentials" to { checkCredentials(j("username"), j("password")); NO_CONTENT },
        "POST v13/orders" to { order() },
        "POST v13/payments/paypal/checkout" to { ok(newPaypalSession(null).wire()) },
        "POST v13/payments/paypal/authorization" to { newPaypalSession(null).let { ok(obj("token" to it.id, "uriString" to it.redirectUrl)) } },
        "GET v13/payments/paypal/{sessionId}" to { ok((paypalSessions[p["sessionId"]] ?: fail(404, 404, "Unbekannte PayPal-Sitzung.")).wire()) },
        "GET paypal/approve/{sessionId}" to {
            (paypalSessions[p["sessionId"]] ?: fail(404, 404, "Unbekannte PayPal-Sitzung.")).approve()
            Reply(200, "<p>PayPal: Zahlung autorisiert.</p>".toByteArray(), "text/html; charset=utf-8")
        },
        "GET v13/precontractualinformation" to { preContractualInformation() },
    )

    // ---- OAuth

    private fun Call.token(): Reply {
        val customer = when (f("grant_type")) {
            "password" -> {
                val login = f("username").trim()
                val customer = seed.customers.firstOrNull { c ->
                    c.customer.s("username").equals(login, true) || c.email.equals(login, true) ||
                        c.contracts.any { it.msisdn == normalize(login) && login.any(Char::isDigit) }
                } ?: fail(400, 400, "Benutzername oder Passwort ist falsch.", error = "wrong_credentials")
                checkPassword(customer, f("password"))
                customer
            }
            "refresh_token" -> refreshTokens.remove(f("refresh_token"))?.let { id -> seed.customers.first { it.id == id } }
                ?: fail(400, 400, "Die Sitzung ist abgelaufen.", error = "invalid_grant")
            else -> fail(400, 400, "Nicht unterstützt.", error = "unsupported_grant_type")
        }
        val access = newToken()
        val refresh = newToken()
        accessTokens[access] = customer.id to now() + accessTokenLifetime.toMillis()
        refreshTokens[refresh] = customer.id
        return ok(obj(
            "access_token" to access, "refresh_token" to refresh, "customer_id" to customer.id,
            "token_type" to "bearer", "expires_in" to accessTokenLifetime.seconds,
        ))
    }

    private fun checkPassword(customer: CustomerRec, password: String) {
        if (customer.password != password) fail(400, 400, "Benutzername oder Passwort ist falsch.", error = "wrong_credentials")
        customer.passwordEnteredAt = now()
    }

    /** PIN and PUK need the password entered a short while ago: 401 "reauthenticate" otherwise. */
    private fun CustomerRec.requireRecentPassword() {
        if (now() - passwordEnteredAt > reauthenticateAfter.toMillis()) {
            fail(401, 401, "Bitte bestätige dein Passwort.", error = "reauthenticate",
                authenticate = "Bearer error=\"insufficient_user_authentication\", error_description=\"reauthenticate\"")
        }
    }

    // ---- customer, contracts

    private fun wire(rec: ContractRec) = rec.contract.with("product" to product(rec.productId))

    private fun product(id: String) = seed.products.firstOrNull { it.s("id") == id } ?: fail(404, 404, "Unbekanntes Produkt.")

    private fun terminate(rec: ContractRec): Reply {
        if (rec.stateCode != 1) fail(400, 4001, "Dieser Vertrag kann nicht gekündigt werden.", errorType = "TERMINATION")
        val earliest = rec.contract.s("earliestEndDate")?.let(LocalDate::parse) ?: LocalDate.MIN
        val end = maxOf(earliest, LocalDate.now().plusMonths(1).withDayOfMonth(1).plusMonths(1).minusDays(1))
        rec.contract = rec.contract.with(
            "state" to obj("code" to 7, "value" to "TERMINATION_REQUESTED", "label" to "Gekündigt", "text" to "Dein Vertrag endet am $end."),
            "endDate" to "$end",
            "lastTermination" to obj("text" to "Kündigung zum $end vorgemerkt", "date" to "$end"),
            "features" to rec.contract.o("features").with("termination" to false, "cancelTermination" to true),
        )
        return ok(obj())
    }

    private fun retryMnpIn(rec: ContractRec): Reply {
        val mnpIn = rec.contract["mnpIn"] as? JsonObject
        if (mnpIn?.s("renewalAllowed") != "true") fail(400, 9001, "Die Rufnummernmitnahme kann nicht erneut beauftragt werden.")
        rec.contract = rec.contract.with("mnpIn" to mnpIn.with(
            "status" to obj("code" to -1, "subtitle" to "Rufnummernmitnahme beauftragt", "description" to "Wir holen deine Rufnummer erneut."),
            "renewalAllowed" to false,
        ))
        return NO_CONTENT
    }

    private fun Call.updateContact(customer: CustomerRec): Reply {
        if (customer.customer.o("locks").s("customerDataLocked") == "true") fail(403, 403, "Deine Daten können gerade nicht geändert werden.")
        val email = j("email")
        if (!email.matches(EMAIL)) fail(400, 218, "Bitte gib eine gültige E-Mail-Adresse ein.")
        val address = json.o("address")
        val known = proposals(address.s("street").orEmpty(), address.s("houseNumber").orEmpty(), address.s("zip").orEmpty(), address.s("city").orEmpty())
        if (known.singleOrNull()?.let { it["score"] == JsonPrimitive(1f) } != true) {
            fail(400, 585, "Diese Adresse ist uns nicht bekannt. Bitte prüfe deine Eingabe.")
        }
        customer.customer = customer.customer.with("email" to email, "postalAddress" to obj(
            "route" to address["street"], "streetNumber" to address["houseNumber"], "postalCode" to address["zip"], "city" to address["city"],
        ))
        return NO_CONTENT
    }

    private fun Call.invoicePdf(customer: CustomerRec): Reply {
        val invoice = customer.invoices.firstOrNull { it.s("id") == p["billId"] } ?: fail(404, 404, "Rechnung nicht gefunden.")
        val name = customer.customer.let { "${it.s("firstName")} ${it.s("lastName")}" }
        return Reply(200, pdf(
            "fraenk Rechnung ${invoice.s("number")}", name, "Vertrag ${invoice.s("contractId")}",
            "Zeitraum ${invoice.s("period")}", "Betrag ${invoice.s("amount")} EUR",
        ), "application/pdf")
    }

    private fun Call.changePassword(customer: CustomerRec): Reply {
        val old = j("oldPassword")
        val new = j("newPassword")
        if (customer.password != old) {
            if (++customer.wrongPasswords >= 3) {
                customer.wrongPasswords = 0
                fail(400, 2002, "Du hast dein Passwort mehrfach falsch eingegeben. Bitte versuche es später erneut.")
            }
            fail(400, 2001, "Dein aktuelles Passwort ist falsch.")
        }
        customer.wrongPasswords = 0
        if (new == old) fail(400, 2006, "Das neue Passwort muss sich vom alten unterscheiden.")
        passwordProblem(new)?.let { fail(400, listOf(2003, 2004, 2005)[it.ordinal], it.message) }
        customer.password = new
        return ok(obj())
    }

    // ---- password reset via SMS

    private fun requestConfirmationCode(msisdn: String): Reply {
        if (!msisdn.matches(MOBILE)) fail(400, 1002, "Bitte gib eine gültige Mobilfunknummer ein.")
        if (seed.customers.none { c -> c.contracts.any { it.msisdn == msisdn } }) fail(400, 1011, "Diese Rufnummer ist uns nicht bekannt.")
        smsCodes[msisdn]?.let {
            if (now() - it.issuedAt < 60_000) fail(400, 1008, "Wir haben dir gerade eben einen Code geschickt.")
        }
        smsCodes[msisdn] = SmsCode("%06d".format(random.nextInt(1_000_000)), now())
        return ok(obj())
    }

    private fun Call.validateConfirmationCode(): Reply {
        val code = smsCodes[normalize(j("msisdn"))] ?: fail(400, 1002, "Bitte fordere einen neuen Code an.")
        if (now() - code.issuedAt > CODE_LIFETIME) fail(400, 1006, "Der Code ist abgelaufen. Bitte fordere einen neuen an.")
        code.validated = code.code == j("confirmationCode")
        return ok(obj("isValid" to code.validated))
    }

    private fun Call.setNewPassword(): Reply {
        val (msisdn, code) = smsCodes.entries.firstOrNull { it.value.code == j("confirmationCode") && it.value.validated }?.toPair()
            ?: fail(400, 1006, "Der Code ist abgelaufen. Bitte fordere einen neuen an.")
        if (now() - code.issuedAt > CODE_LIFETIME) fail(400, 1006, "Der Code ist abgelaufen. Bitte fordere einen neuen an.")
        val password = j("newPassword")
        if (password != j("newPasswordConfirm")) fail(400, 1004, "Die Passwörter stimmen nicht überein.")
        passwordProblem(password)?.let { fail(400, listOf(1017, 1018, 1003)[it.ordinal], it.message) }
        seed.customers.first { c -> c.contracts.any { it.msisdn == msisdn } }.password = password
        smsCodes.remove(msisdn)
        return ok(obj())
    }

    // ---- password reset via mail

    private fun Call.requestOneTimeAuthorization(): Reply {
        val customer = seed.customers.firstOrNull {
            it.customer.s("lastName").equals(j("email").trim(), true) && it.customer.s("customerNumber") == j("tvInterfaceId").trim()
        } ?: fail(400, 1011, "Wir konnten keinen Kunden mit diesen Daten finden.")
        val token = newToken()
        resetTokens[token] = customer.id to now() + Duration.ofDays(1).toMillis()
        mailTokens[customer.email.lowercase()] = token
        return NO_CONTENT
    }

    private fun resetToken(token: String) = resetTokens[token]?.takeIf { it.second > now() }?.first

    private fun Call.setPasswordByMail(): Reply {
        val customerId = resetToken(j("token")) ?: fail(400, 1015, "Der Link ist abgelaufen. Bitte fordere einen neuen an.")
        passwordProblem(j("password"))?.let { fail(400, listOf(1017, 1018, 1003)[it.ordinal], it.message) }
        seed.customers.first { it.id == customerId }.password = j("password")
        resetTokens.remove(j("token"))
        return ok(obj())
    }

    // ---- options

    private fun optionGroups(rec: ContractRec) = ok(JsonArray(seed.optionGroups.map { group ->
        val booked = rec.bookedOptions.filter { option -> group.any { it.s("productId") == option.s("productId") } }
        obj(
            "availableOptions" to group.filter { option -> booked.none { it.s("productId") == option.s("productId") } },
            "bookedOptions" to booked,
        )
    }))

    private fun Call.orderOption(rec: ContractRec): Reply {
        if (rec.stateCode != 1) fail(400, 7002, "Optionen können nur für aktive Verträge gebucht werden.")
        val productId = j("productId")
        val option = seed.optionGroups.flatten().firstOrNull { it.s("productId") == productId }
            ?.takeIf { rec.bookedOptions.none { it.s("productId") == productId } }
            ?: fail(400, 7003, "Diese Option ist nicht buchbar.")
        json.s("predecessorId")?.takeIf { it.isNotBlank() }?.let { predecessor ->
            val index = rec.bookedOptions.indexOfFirst { it.s("productId") == predecessor }
            if (index < 0) fail(400, 7003, "Diese Option ist nicht buchbar.")
            rec.bookedOptions[index] = rec.bookedOptions[index].with("status" to obj("code" to 7, "name" to "Gekündigt"), "allowCancel" to false)
        }
        rec.bookedOptions += obj(
            "productId" to productId, "id" to "opt-${newToken().take(8)}", "name" to option["name"], "description" to option["description"],
            "status" to obj("code" to 1, "name" to "Aktiv"), "earliestChangeDate" to "${LocalDate.now().plusMonths(1)}", "allowCancel" to true,
        )
        return NO_CONTENT
    }

    private fun Call.terminateOption(rec: ContractRec): Reply {
        val index = rec.bookedOptions.indexOfFirst { it.s("id") == p["optionId"] && it.o("status").i("code") == 1 }
        if (index < 0) fail(400, 7001, "Diese Option kann nicht gekündigt werden.")
        val end = LocalDate.parse(rec.bookedOptions[index].s("earliestChangeDate")!!).minusDays(1)
        rec.bookedOptions[index] = rec.bookedOptions[index].with(
            "status" to obj("code" to 7, "name" to "Gekündigt zum $end"), "endDateRequested" to "$end", "allowCancel" to false,
        )
        return NO_CONTENT
    }

    // ---- SIMs, e-mail verification

    private fun Call.sims(): Reply {
        val customer = customer(exchange.requestHeaders.getFirst("X-Snickers-Token"))
        customer.requireRecentPassword()
        val ids = query["contractIds"].orEmpty()
        return ok(JsonArray(customer.contracts.filter { it.id in ids }.flatMap { it.sims }))
    }

    private fun Call.requestEmailAuthorization(): Reply {
        val email = j("email").trim()
        checkEmail(email, unused = true)
        val token = "%06d".format(random.nextInt(1_000_000))
        pendingEmails[p.getValue("email").lowercase()] = email to token
        mailTokens[email.lowercase()] = token
        return NO_CONTENT
    }

    /** Confirms the address change of the customer with the path's address, or (sign-up) the address itself. */
    private fun Call.verifyEmail(): Reply {
        val current = p.getValue("email").lowercase()
        val customer = seed.customers.firstOrNull { it.email.equals(current, true) }
        val (email, token) = pendingEmails[current] ?: ("" to "")
        if (token.isEmpty() || token != j("token")) {
            fail(400, if (customer != null) 810 else 2012, "Der Code ist ungültig. Bitte prüfe deine Eingabe.")
        }
        customer?.let { it.customer = it.customer.with("email" to email) }
        pendingEmails.remove(current)
        return NO_CONTENT
    }

    // ---- sign-up

    private fun coupon(code: String, productId: String) =
        seed.coupons.firstOrNull { it.s("couponCode").equals(code, true) && JsonPrimitive(productId) in it["productIds"] as JsonArray }
            ?: fail(400, 5001, "Dieser Gutscheincode ist leider ungültig.")

    private fun withCoupon(product: JsonObject, code: String): JsonObject {
        if (code.isBlank()) return product
        val campaign = coupon(code, product.s("id").orEmpty())["campaign"]!!
        return product.with("campaigns" to (product["campaigns"] as JsonArray) + campaign)
    }

    private fun proposals(street: String, houseNumber: String, zipCode: String, city: String): List<JsonObject> {
        fun norm(s: String?) = s.orEmpty().lowercase().replace("str.", "straße").filterNot(Char::isWhitespace)
        val scored = seed.addresses.map { address ->
            val hits = listOf("street" to street, "houseNumber" to houseNumber, "zipCode" to zipCode, "city" to city)
                .count { (key, value) -> norm(address.s(key)) == norm(value) }
            address.with("score" to hits / 4f)
        }.filter { it.s("score")!!.toFloat() >= 0.5f }.sortedByDescending { it.s("score")!!.toFloat() }
        return scored.firstOrNull { it.s("score") == "1.0" }?.let(::listOf) ?: scored
    }

    private fun checkEmail(email: String, unused: Boolean) {
        if (!email.matches(EMAIL)) fail(400, 2011, "Bitte gib eine gültige E-Mail-Adresse ein.")
        if (unused && seed.customers.any { it.email.equals(email, true) }) fail(400, 2011, "Diese E-Mail-Adresse wird bereits verwendet.")
    }

    /** The BIC of a valid IBAN (ISO 7064 mod 97-10 check digits); 400 otherwise. */
    private fun bic(raw: String): String {
        val iban = raw.filterNot(Char::isWhitespace).uppercase()
        val digits = (iban.drop(4) + iban.take(4)).map { if (it.isLetter()) "${it - 'A' + 10}" else "$it" }.joinToString("")
        val valid = iban.matches(Regex("[A-Z]{2}\\d{2}[A-Z0-9]{11,30}")) && (!iban.startsWith("DE") || iban.length == 22) &&
            digits.fold(0) { rest, c -> (rest * 10 + (c - '0')) % 97 } == 1
        if (!valid) fail(400, 6001, "Diese IBAN ist ungültig.")
        return seed.banks[iban.substring(4, 12)].orEmpty()
    }

    private fun checkCredentials(username: String, password: String) {
        if (seed.customers.any { it.customer.s("username").equals(username, true) }) fail(400, 3001, "Dieser Benutzername ist bereits vergeben.")
        if (!username.matches(Regex("[A-Za-z0-9._@-]{4,50}"))) fail(400, 3002, "Der Benutzername darf nur Buchstaben, Ziffern und . _ - @ enthalten (mindestens 4 Zeichen).")
        passwordProblem(password)?.let { fail(400, listOf(3003, 3004, 3005)[it.ordinal], it.message) }
    }

    private fun Call.order(): Reply {
        checkCredentials(j("loginName"), j("password"))
        checkEmail(j("eMail"), unused = true)
        val product = product(j("productId"))
        val payment = json.o("paymentObject")
        val paymentInformation = if (payment.s("type") == "SEPA") {
            val iban = payment.s("iban").orEmpty()
            obj("payPalAccount" to obj("payer" to ""), "bankAccount" to obj("iban" to iban, "bic" to bic(iban), "mandate" to "M-${newToken().take(8)}"), "status" to obj())
        } else {
            if (paypalSessions[payment.s("checkoutSessionId")]?.status != "FINALIZED") fail(400, 6002, "Die PayPal-Autorisierung ist nicht abgeschlossen.")
            obj("payPalAccount" to obj("payer" to seed.paypalPayer.s("emailAddress"), "updatable" to true), "bankAccount" to obj(), "status" to obj())
        }
        val number = seed.customers.size + 1001
        val mnpIn = json["mnpInObject"] as? JsonObject
        val esim = j("simCardType") == "eSim"
        val contract = obj(
            "id" to "C-$number", "msisdn" to (mnpIn?.s("msisdn") ?: "0152${"%08d".format(random.nextInt(100_000_000))}"),
            "simType" to j("simCardType"), "contractNumber" to "V-47$number", "type" to "POSTPAID",
            "state" to obj("code" to 0, "value" to "PROCESSING", "label" to "In Bearbeitung", "text" to "Deine Bestellung wird bearbeitet."),
            "recurringPrice" to product["recurringPrice"], "statusesPendingOrder" to listOf("PROCESSING"),
            "features" to obj("mgm" to false, "termination" to false, "cancelTermination" to false),
            "mnpIn" to mnpIn?.with(
                "status" to obj("code" to -1, "subtitle" to "Rufnummernmitnahme beauftragt", "description" to "Wir holen deine Rufnummer von deinem bisherigen Anbieter."),
                "renewalAllowed" to false,
            ),
        )
        seed.customers += CustomerRec(
            id = "$number", password = j("password"), paymentInformation = paymentInformation,
            customer = obj(
                "customerNumber" to "47$number", "salutation" to json["salutation"], "firstName" to json["firstName"], "lastName" to json["lastName"],
                "email" to json["eMail"], "username" to json["loginName"], "locks" to obj("customerDataLocked" to false),
                "postalAddress" to obj("route" to json["street"], "streetNumber" to json["houseNumber"], "postalCode" to json["zip"], "city" to json["city"]),
            ),
            contracts = mutableListOf(ContractRec(
                productId = product.s("id")!!, contract = contract,
                esim = if (esim) obj("status" to "LEGI_REQUIRED", "subTitle" to "Identifizierung erforderlich", "description" to "Bitte identifiziere dich für deine eSIM.") else null,
                sims = listOf(obj("role" to "MAIN_CARD", "pin" to "%04d".format(random.nextInt(10_000)), "puk" to "%08d".format(random.nextInt(100_000_000)))),
            )),
        )
        return ok(obj("orderNumber" to "A$number"))
    }

    private fun newPaypalSession(customer: CustomerRec?) = PaypalSession(newToken(), customer).also { paypalSessions[it.id] = it }

    private fun Call.preContractualInformation(): Reply {
        if (q("orderType") != "postpaid_order") fail(400, 400, "Unbekannte Auftragsart.")
        val product = seed.products.first()
        return Reply(200, pdf(
            "Vertragliche Pflichtinformationen", "Tarif ${product.s("name")}",
            "Preis ${product.o("price").s("amount")} EUR ${product.o("price").s("paymentInterval")}",
            "Sitzung ${q("sessionId")}", "Verträge ${query["contractIds"].orEmpty().joinToString()}",
        ), "application/pdf")
    }

    // ---- HTTP

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            minimumAppVersion?.takeIf { version(exchange.requestHeaders.getFirst("X-App-Version")) < version(it) }?.let {
                throw Failure(Reply(426, obj("title" to "Update erforderlich", "message" to "Bitte aktualisiere die App auf Version $it.").toString().toByteArray()))
            }
            val segments = exchange.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, Charsets.UTF_8) }
            val match = routes.firstNotNullOfOrNull { (pattern, handler) -> match(pattern, exchange.requestMethod, segments)?.let { it to handler } }
                ?: fail(404, 404, "Nicht gefunden.")
            synchronized(this) { match.second(Call(exchange, match.first)) }
        } catch (e: Failure) {
            e.reply
        } catch (e: Exception) {
            Reply(500, obj("errorCode" to 500, "message" to "${e.message}").toString().toByteArray())
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    private fun match(pattern: String, method: String, segments: List<String>): Map<String, String>? {
        val parts = pattern.split(' ', '/')
        if (parts[0] != method || parts.size - 1 != segments.size) return null
        val params = mutableMapOf<String, String>()
        parts.drop(1).zip(segments).forEach { (part, segment) ->
            if (part.startsWith("{")) params[part.trim('{', '}')] = segment else if (part != segment) return null
        }
        return params
    }

    private fun version(name: String?) = name.orEmpty().split('.').map { it.toIntOrNull() ?: 0 }.let { parts ->
        parts.fold(0L) { acc, part -> acc * 1000 + part } * Math.pow(1000.0, (4 - parts.size).toDouble()).toLong()
    }

    private fun newToken() = ByteArray(16).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private enum class PasswordProblem(val message: String) {
        TOO_SHORT("Das Passwort muss mindestens 8 Zeichen lang sein."),
        TOO_LONG("Das Passwort darf höchstens 32 Zeichen lang sein."),
        INVALID("Das Passwort muss Buchstaben und Ziffern und darf keine Leerzeichen enthalten."),
    }

    private fun passwordProblem(password: String) = when {
        password.length < 8 -> PasswordProblem.TOO_SHORT
        password.length > 32 -> PasswordProblem.TOO_LONG
        !password.any(Char::isLetter) || !password.any(Char::isDigit) || password.any(Char::isWhitespace) -> PasswordProblem.INVALID
        else -> null
    }

    companion object {
        private const val JSON = "application/json; charset=utf-8"
        private const val CODE_LIFETIME = 10 * 60_000L
        private val NO_CONTENT = Reply(204, ByteArray(0))
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")
        private val MOBILE = Regex("01[5-7]\\d{7,9}")
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * Starts the stand-in on loopback [port] (0: a free one). Access tokens expire after [accessTokenLifetime];
         * PIN/PUK demand a reauthentication when the password was last entered longer than [reauthenticateAfter] ago.
         */
        fun start(
            port: Int = 0,
            accessTokenLifetime: Duration = Duration.ofMinutes(5),
            reauthenticateAfter: Duration = Duration.ofMinutes(15),
        ) = BackendStandIn(accessTokenLifetime, reauthenticateAfter).apply {
            server.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            server.createContext("/", ::handle)
            server.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
            server.start()
        }

        private fun now() = System.currentTimeMillis()

        private fun normalize(msisdn: String) =
            msisdn.filter(Char::isDigit).let { if (it.startsWith("49")) "0" + it.drop(2) else if (it.startsWith("0049")) "0" + it.drop(4) else it }

        private fun parseForm(raw: String?): Map<String, List<String>> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.map { it.split('=', limit = 2) }
                .groupBy({ URLDecoder.decode(it[0], Charsets.UTF_8) }, { URLDecoder.decode(it.getOrElse(1) { "" }, Charsets.UTF_8) })

        private fun fail(
            status: Int, errorCode: Int, message: String, errorType: String = "", error: String = "", authenticate: String? = null,
        ): Nothing = throw Failure(Reply(
            status,
            obj("error" to error, "error_description" to message, "errorCode" to errorCode, "message" to message, "errorType" to errorType)
                .toString().toByteArray(),
            headers = listOfNotNull(authenticate?.let { "WWW-Authenticate" to it }),
        ))

        private fun ok(body: JsonElement) = Reply(200, body.toString().toByteArray())

        private fun JsonObject.s(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
        private fun JsonObject.i(key: String) = (this[key] as? JsonPrimitive)?.intOrNull
        private fun JsonObject.o(key: String) = this[key] as? JsonObject ?: JsonObject(emptyMap())
        private fun JsonObject.with(vararg pairs: Pair<String, Any?>) = JsonObject(this + pairs.map { it.first to it.second.toJson() })
        private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject(emptyMap()).with(*pairs)
        private fun Any?.toJson(): JsonElement = when (this) {
            null -> JsonNull
            is JsonElement -> this
            is String -> JsonPrimitive(this)
            is Number -> JsonPrimitive(this)
            is Boolean -> JsonPrimitive(this)
            is Iterable<*> -> JsonArray(map { it.toJson() })
            else -> error("not JSON: $this")
        }

        /** A one-page PDF showing [lines]. */
        private fun pdf(vararg lines: String): ByteArray {
            val text = lines.joinToString(" 0 -18 Td ") { "(" + it.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj" }
            val content = "BT /F1 12 Tf 50 790 Td $text ET"
            val objects = listOf(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length ${content.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$content\nendstream",
            )
            val out = StringBuilder("%PDF-1.4\n")
            val offsets = objects.mapIndexed { index, body ->
                out.length.also { out.append("${index + 1} 0 obj\n$body\nendobj\n") }
            }
            val xref = out.length
            out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
            out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
            return out.toString().toByteArray(Charsets.ISO_8859_1)
        }
    }
}

/** Starts the stand-in on the port given as first argument (default 8080) and prints its URL. */
fun main(args: Array<String>) {
    println(BackendStandIn.start(args.firstOrNull()?.toInt() ?: 8080).url)
}

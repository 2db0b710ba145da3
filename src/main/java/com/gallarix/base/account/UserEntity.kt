/*
 * Holds a user's profile, contact, session and VIP data as mutable fields, with value equality
 * over all ten fields. equals and hashCode cover the same fields in the same order, so equal users
 * hash alike. Because the fields can change, a user's hash code changes whenever any field is
 * reassigned.
 */
package com.gallarix.base.account

class UserEntity {
    var userId: String = ""
    var nickname: String = ""
    var avatarUrl: String = ""
    var phone: String = ""
    var gender = 0
    var email: String = ""
    var token: String = ""
    var vipInfo: VipInfoEntity? = null
    var sessionKey: String = ""
    var verified: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class check rejects null and any other type before the cast below.
        if (javaClass != other?.javaClass) return false

        other as UserEntity

        if (userId != other.userId) return false
        if (nickname != other.nickname) return false
        if (avatarUrl != other.avatarUrl) return false
        if (phone != other.phone) return false
        if (gender != other.gender) return false
        if (email != other.email) return false
        if (token != other.token) return false
        // vipInfo is compared with VipInfoEntity.equals, so the nested VIP and mentor data must
        // match too; two null values count as equal.
        if (vipInfo != other.vipInfo) return false
        if (sessionKey != other.sessionKey) return false
        if (verified != other.verified) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, which keeps field order
        // significant; Int overflow simply wraps.
        var result = userId.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + gender
        result = 31 * result + email.hashCode()
        result = 31 * result + token.hashCode()
        // A missing vipInfo adds 0, matching the null-equals-null case in equals.
        result = 31 * result + (vipInfo?.hashCode() ?: 0)
        result = 31 * result + sessionKey.hashCode()
        result = 31 * result + verified.hashCode()
        return result
    }
}

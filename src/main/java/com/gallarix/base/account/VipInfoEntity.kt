/*
 * Holds VIP membership fields plus an optional nested mentor record, and each class defines
 * equality and hashing over all of its own fields. The outer equals uses the mentor's equals, so
 * two VIP infos match only when their mentors also match or both are null.
 */
package com.gallarix.base.account

class VipInfoEntity {
    var name: String = ""
    var level: Int = 0
    var expireTime: Long = 0
    var title: String = ""
    var mentor: VipMentorEntity? = null

    /**
     * This is a nested class, not an inner one, so it holds no reference to a VipInfoEntity and
     * can be created on its own.
     */
    class VipMentorEntity {
        var mentorName: String = ""
        var mentorAvatar: String = ""

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as VipMentorEntity

            if (mentorName != other.mentorName) return false
            if (mentorAvatar != other.mentorAvatar) return false

            return true
        }

        override fun hashCode(): Int {
            // This is a two-field fold: result = 31 * hash(mentorName) + hash(mentorAvatar).
            var result = mentorName.hashCode()
            result = 31 * result + mentorAvatar.hashCode()
            return result
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VipInfoEntity

        if (name != other.name) return false
        if (level != other.level) return false
        if (expireTime != other.expireTime) return false
        if (title != other.title) return false
        if (mentor != other.mentor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + level
        // expireTime is a Long, so its hashCode XORs the high and low 32 bits into one Int before
        // it is mixed in.
        result = 31 * result + expireTime.hashCode()
        result = 31 * result + title.hashCode()
        // A null mentor contributes 0, consistent with equals treating two null mentors as equal.
        result = 31 * result + (mentor?.hashCode() ?: 0)
        return result
    }
}

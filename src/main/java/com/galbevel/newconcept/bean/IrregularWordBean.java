/*
 * Describes one irregular verb: base form, past tense, past participle and a Chinese translation.
 * Each form has a phonetic string and an audio URL in an en_ and an am_ variant. The constructor
 * rejects null for all sixteen arguments. Only en_audio and am_audio can be replaced later,
 * through setters that keep the same guard. getPh, getAudioUrl and the past-tense and
 * past-participle getters read App.Companion.getPronunciationType() on every call, returning the
 * am_ field when it equals 1 and the en_ field otherwise.
 */
package com.galbevel.newconcept.bean;

import com.galbevel.newconcept.App;

import kotlin.jvm.internal.Intrinsics;

public final class IrregularWordBean {
    private final String prototype;
    private final String en_ph;
    private final String past_tense;
    private final String en_past_tense_ph;
    private final String past_participle;
    private final String en_past_participle_ph;
    private final String cn_translate;
    /**
     * en_audio and am_audio are the only non-final fields, so only the base-form audio can be
     * swapped; the past-form audio and every phonetic string stay fixed.
     */
    private String en_audio;
    private final String en_past_tense_audio;
    private final String en_past_participle_audio;
    private String am_audio;
    private final String am_past_tense_audio;
    private final String am_past_participle_audio;
    private final String am_ph;
    private final String am_past_tense_ph;
    private final String am_past_participle_ph;

    public IrregularWordBean(String prototype, String en_ph, String past_tense, String en_past_tense_ph,
                             String past_participle, String en_past_participle_ph, String cn_translate, String en_audio,
                             String en_past_tense_audio, String en_past_participle_audio, String am_audio, String am_past_tense_audio,
                             String am_past_participle_audio, String am_ph, String am_past_tense_ph, String am_past_participle_ph) {
        // Every argument is checked before any assignment, so a null in any position throws,
        // naming that parameter, and the object is never built.
        Intrinsics.checkNotNullParameter(prototype, "prototype");
        Intrinsics.checkNotNullParameter(en_ph, "en_ph");
        Intrinsics.checkNotNullParameter(past_tense, "past_tense");
        Intrinsics.checkNotNullParameter(en_past_tense_ph, "en_past_tense_ph");
        Intrinsics.checkNotNullParameter(past_participle, "past_participle");
        Intrinsics.checkNotNullParameter(en_past_participle_ph, "en_past_participle_ph");
        Intrinsics.checkNotNullParameter(cn_translate, "cn_translate");
        Intrinsics.checkNotNullParameter(en_audio, "en_audio");
        Intrinsics.checkNotNullParameter(en_past_tense_audio, "en_past_tense_audio");
        Intrinsics.checkNotNullParameter(en_past_participle_audio, "en_past_participle_audio");
        Intrinsics.checkNotNullParameter(am_audio, "am_audio");
        Intrinsics.checkNotNullParameter(am_past_tense_audio, "am_past_tense_audio");
        Intrinsics.checkNotNullParameter(am_past_participle_audio, "am_past_participle_audio");
        Intrinsics.checkNotNullParameter(am_ph, "am_ph");
        Intrinsics.checkNotNullParameter(am_past_tense_ph, "am_past_tense_ph");
        Intrinsics.checkNotNullParameter(am_past_participle_ph, "am_past_participle_ph");
        // Because all checks above have passed, every stored string is non-null from here on, and
        // the two setters keep it that way.
        this.prototype = prototype;
        this.en_ph = en_ph;
        this.past_tense = past_tense;
        this.en_past_tense_ph = en_past_tense_ph;
        this.past_participle = past_participle;
        this.en_past_participle_ph = en_past_participle_ph;
        this.cn_translate = cn_translate;
        this.en_audio = en_audio;
        this.en_past_tense_audio = en_past_tense_audio;
        this.en_past_participle_audio = en_past_participle_audio;
        this.am_audio = am_audio;
        this.am_past_tense_audio = am_past_tense_audio;
        this.am_past_participle_audio = am_past_participle_audio;
        this.am_ph = am_ph;
        this.am_past_tense_ph = am_past_tense_ph;
        this.am_past_participle_ph = am_past_participle_ph;
    }

    public final String getAm_audio() {
        return this.am_audio;
    }

    public final String getAm_past_participle_audio() {
        return this.am_past_participle_audio;
    }

    public final String getAm_past_participle_ph() {
        return this.am_past_participle_ph;
    }

    public final String getAm_past_tense_audio() {
        return this.am_past_tense_audio;
    }

    public final String getAm_past_tense_ph() {
        return this.am_past_tense_ph;
    }

    public final String getAm_ph() {
        return this.am_ph;
    }

    /**
     * Example: with type 1 this yields am_audio; with any other value, including 0, it yields
     * en_audio.
     */
    public final String getAudioUrl() {
        return App.Companion.getPronunciationType() == 1 ? this.am_audio : this.en_audio;
    }

    public final String getCn_translate() {
        return this.cn_translate;
    }

    public final String getEn_audio() {
        return this.en_audio;
    }

    public final String getEn_past_participle_audio() {
        return this.en_past_participle_audio;
    }

    public final String getEn_past_participle_ph() {
        return this.en_past_participle_ph;
    }

    public final String getEn_past_tense_audio() {
        return this.en_past_tense_audio;
    }

    public final String getEn_past_tense_ph() {
        return this.en_past_tense_ph;
    }

    public final String getEn_ph() {
        return this.en_ph;
    }

    /**
     * Uses the same selection for the past participle audio. The URL follows the setting at call
     * time, not at construction.
     */
    public final String getPastParticipleAudioUrl() {
        return App.Companion.getPronunciationType() == 1 ? this.am_past_participle_audio : this.en_past_participle_audio;
    }

    /**
     * Chooses the past participle phonetic string by the same rule. It matches
     * getPastParticipleAudioUrl only if the setting does not change between the two calls.
     */
    public final String getPastParticiplePh() {
        return App.Companion.getPronunciationType() == 1 ? this.am_past_participle_ph : this.en_past_participle_ph;
    }

    public final String getPastTenseAudioUrl() {
        return App.Companion.getPronunciationType() == 1 ? this.am_past_tense_audio : this.en_past_tense_audio;
    }

    /**
     * Chooses the past tense phonetic string by the rule shared with getPastTenseAudioUrl.
     */
    public final String getPastTensePh() {
        return App.Companion.getPronunciationType() == 1 ? this.am_past_tense_ph : this.en_past_tense_ph;
    }

    public final String getPast_participle() {
        return this.past_participle;
    }

    public final String getPast_tense() {
        return this.past_tense;
    }

    /**
     * Chooses the base-form phonetic string in the same way as getAudioUrl.
     */
    public final String getPh() {
        return App.Companion.getPronunciationType() == 1 ? this.am_ph : this.en_ph;
    }

    public final String getPrototype() {
        return this.prototype;
    }

    public final void setAm_audio(String am_audio) {
        // Keeps the constructor's rule: a null argument throws and the old URL stays in place.
        Intrinsics.checkNotNullParameter(am_audio, "<set-?>");
        this.am_audio = am_audio;
    }

    public final void setEn_audio(String en_audio) {
        Intrinsics.checkNotNullParameter(en_audio, "<set-?>");
        this.en_audio = en_audio;
    }
}

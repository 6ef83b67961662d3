/*
 * Gathers one health and fitness record field by field through setters and sends it in a single
 * postHealthData call. getHealthDate asks HealthDataManager for stored data by gym and date.
 * postHealthData reads every field at the moment it is called, so all setters for a record must
 * run first. Any field left unset is sent with its default. Outcomes come back through anonymous
 * WebInterface.CallBack objects and are reported to HealthFragmentView.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.healthdata.HealthDateModel
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.HealthDataManager

class HealthFragmentPresenter(baseActivity: BaseActivity) : BasePresenter<HealthFragmentPresenter.HealthFragmentView>(baseActivity){

    /**
     * showHealthData receives only the date that was requested, not the fetched model.
     */
    interface HealthFragmentView : BaseView{
        fun showHealthData(date : String?)
        fun showhealthsuccess()
        fun showhealthfailed()
        fun healthdatafailed()
    }

    /**
     * Measurements and date are nullable and start as null. push_ups, one_km_readmill_run,
     * deadlift_1rm and squat_1rm are non-null Int and start at 0, so an unset count is posted as 0
     * rather than null.
     */
    private var benchpress: Float? = null
    private var push_ups = 0
    private var one_km_readmill_run = 0
    private var date : String? = null
    private var chest: Float? = null
    private var hips: Float? = null
    private var waist: Float? = null
    private var metabolicage: Float? = null
    private var visceral_fatscore: Float? = null
    private var muscle_massweight: Float? = null
    private var body_fat_percentage: Float? = null
    private var weight: Float? = null
    private var gym_id: Int? = null
    private var staff_id: Int?= null
    private var rower: Float? = null
    private var deadlift_1rm = 0
    private var squat_1rm =0

    /**
     * Both ids are null when the preference store or profile is missing. setGym_id and setStaff_id
     * can replace them before posting.
     */
    init {
        gym_id=App.preference?.profile?.gymId
        staff_id = App.preference?.profile?.staffId
    }

    fun getGym_id(): Int? {
        return gym_id
    }

    fun setGym_id(gym_id: Int?) {
        this.gym_id = gym_id
    }
    fun getStaff_id(): Int? {
        return staff_id
    }

    fun setStaff_id(staff_id: Int?) {
        this.staff_id = staff_id
    }

    fun getDate(): String? {
        return date
    }

    fun setDate(date: String?) {
        this.date = date
    }

    fun getBody_fat_percentage(): Float? {
        return body_fat_percentage
    }

    fun setBody_fat_percentage(body_fat_percentage: Float?) {
        this.body_fat_percentage = body_fat_percentage
    }

    fun getWeight(): Float? {
        return weight
    }

    fun setWeight(weight: Float?) {
        this.weight = weight
    }

    fun getMuscle_massweight(): Float? {
        return muscle_massweight
    }

    fun setMuscle_massweight(muscle_massweight: Float?) {
        this.muscle_massweight = muscle_massweight
    }

    fun getVisceral_fatscore(): Float? {
    return visceral_fatscore
  }

    fun setVisceral_fatscore(visceral_fatscore: Float?) {
        this.visceral_fatscore = visceral_fatscore
    }

    fun getMetabolicage(): Float? {
        return metabolicage
    }

    fun setMetabolicage(metabolicage: Float?) {
        this.metabolicage = metabolicage
    }


    fun getWaist(): Float? {
        return waist
    }

    fun setWaist(waist: Float?) {
        this.waist = waist
    }

    fun getChest(): Float? {
        return chest
    }

    fun setChest(chest: Float?) {
        this.chest = chest
    }

    fun getHips(): Float? {
        return hips
    }

    fun setHips(hips: Float?) {
        this.hips = hips
    }

    fun getPush_ups(): Int {
        return push_ups
    }

    fun setPush_ups(push_ups: Int) {
        this.push_ups = push_ups
    }

    fun getRower(): Float? {
        return rower
    }

    fun setRower(rower: Float?) {
        this.rower = rower
    }

    fun getOne_km_readmill_run(): Int {
        return one_km_readmill_run
    }

    fun setOne_km_readmill_run(one_km_readmill_run: Int) {
        this.one_km_readmill_run = one_km_readmill_run
    }

    fun getDeadlift_1rm(): Int {
        return deadlift_1rm
    }

    fun setDeadlift_1rm(deadlift_1rm: Int) {
        this.deadlift_1rm = deadlift_1rm
    }

    fun getSquat_1rm(): Int {
        return squat_1rm
    }

    fun setSquat_1rm(squat_1rm: Int) {
        this.squat_1rm = squat_1rm
    }

    fun getBenchpress(): Float? {
        return benchpress
    }

    fun setBenchpress(benchpress: Float?) {
        this.benchpress = benchpress
    }

    /**
     * The seventeen arguments are positional, so their order must match
     * HealthDataManager.postHealthData. For example, rower sits between push_ups and
     * one_km_readmill_run, and benchpress comes last.
     */
    fun postHealthData(){
        HealthDataManager(baseActivity,object : WebInterface.CallBack{
            override fun onSuccess(result: APIResult<*>) {
                // The string form of the result is saved to saveHealthData and a toast is shown
                // before the view is told. Unlike the failure paths, this path does not hide the
                // loading indicator itself.
                App.preference?.saveHealthData = result.result.toString()
                showToast("Health Data Saved")
                view?.showhealthsuccess()
            }

            override fun onFail(message: String) {
                view?.showLoading(false)
                view?.showError(message)
                view?.showhealthfailed()

            }

            // Only the exact text "Token is not valid" logs out. Other messages are shown as
            // errors without a call to showhealthfailed.
            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                if (message == "Token is not valid" ){
                    baseActivity?.logout()
                }else{
                    view?.showError(message)
                }
            }


        }).postHealthData(gym_id,staff_id,date,body_fat_percentage,weight,muscle_massweight,visceral_fatscore,metabolicage,waist,chest,hips,push_ups,rower,one_km_readmill_run,deadlift_1rm,squat_1rm,benchpress)
    }

    /**
     * The gym_id and date parameters shadow the fields, so the caller chooses both. On success,
     * the view is given back the same date it asked for.
     */
    fun getHealthDate(gym_id : Int?, date : String?){
        HealthDataManager(baseActivity,object : WebInterface.CallBack{
            override fun onSuccess(result: APIResult<*>) {
                val result = result.result as HealthDateModel

                view?.showHealthData(date)

            }

            // On failure, loading is hidden, then the message is shown, then healthdatafailed is
            // signalled, in that order.
            override fun onFail(message: String) {
                view?.showLoading(false)
                view?.showError(message)
                view?.healthdatafailed()

            }
            // Here too only the exact invalid-token text logs out. Any other message is shown
            // without calling healthdatafailed.
            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                if (message == "Token is not valid" ){
                    baseActivity?.logout()
                }else{
                    view?.showError(message)
                }

            }

        }).getHealthDate(gym_id,date)


    }
}

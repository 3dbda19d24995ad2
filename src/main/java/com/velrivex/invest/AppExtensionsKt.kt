/*
 * Gathers small extension helpers used across the app. They cover looking up the dependency graphs
 * registered as custom system services, tagging and launching intents, styling and animating
 * toolbars, buttons, text views and bottom navigation, and formatting dates, money and country
 * codes. They also map design-library view events onto the app's own event types. The functions
 * share no state, with one exception: startProgress stores a ProgressButtonTag in the button's
 * tag, and stopProgress reads it back. stopProgress does nothing unless startProgress ran first on
 * the same button.
 */
package com.velrivex.invest

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.hardware.fingerprint.FingerprintManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.annotation.AnyRes
import android.support.annotation.DrawableRes
import android.support.annotation.MenuRes
import android.support.annotation.StringRes
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.ActivityCompat
import android.support.v4.app.TaskStackBuilder
import android.support.v4.content.ContextCompat
import android.support.v7.text.AllCapsTransformationMethod
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.Button
import android.widget.EdgeEffect
import android.widget.TextView
import com.velrivex.design.view.MfaView
import com.velrivex.design.view.NumericKeypadView
import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.CountryCode
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.Origin
import com.velrivex.invest.domain.transactions.model.Transaction
import com.velrivex.invest.domain.transactions.model.TransactionKind
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.Transition
import com.velrivex.invest.ui.keypad.KeypadAction
import com.velrivex.invest.ui.keypad.KeypadEvent
import com.velrivex.invest.ui.main.MainActivity
import com.velrivex.invest.ui.recurring.RecurringFrequency
import timber.log.Timber
import io.reactivex.Flowable
import java.math.BigDecimal
import java.net.URLEncoder
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Resolves the app-wide graph through a custom system-service name on the application context. The
 * lint suppression is needed because the name is not a Context constant. If no such service is
 * provided, `!!` throws; if another type is returned, the cast throws.
 */
@SuppressLint("WrongConstant")
fun Context.appComponent(): AppComponent {
    return applicationContext.getSystemService("com.velrivex.invest.INJECTOR")!! as AppComponent
}

/**
 * Uses the receiver itself rather than applicationContext, so the lookup depends on which context
 * answers the activity-level service name.
 */
@SuppressLint("WrongConstant")
fun Context.activityComponent(): ActivityGraph {
    return getSystemService("com.velrivex.invest.INJECTOR_ACTIVITY")!! as ActivityGraph
}

/**
 * Lets the locale choose field order and separators for a skeleton. For example, "MMMd" might
 * become "MMM d" in one locale and "d MMM" in another; the same locale is then used for the month
 * names.
 */
fun Date.formatDate(skeleton: String): String {
    val bestPattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton)
    return SimpleDateFormat(bestPattern, Locale.getDefault()).format(this)
}

fun Calendar.formatCalendar(skeleton: String) = time.formatDate(skeleton)

/**
 * Each of the three animation helpers writes the same "AnimationExtra" key, so the last one called
 * wins. Each returns the same intent for chaining.
 */
fun Intent.withModalAnimation(): Intent {
    this.putExtra("AnimationExtra", Transition.MODAL)
    return this
}

fun Intent.withPushAnimation(): Intent {
    this.putExtra("AnimationExtra", Transition.PUSH)
    return this
}

fun Intent.withPullAnimation(): Intent {
    this.putExtra("AnimationExtra", Transition.PULL)
    return this
}

/**
 * If the clipboard service is unavailable the call does nothing; otherwise the new clip replaces
 * the current primary clip.
 */
fun Context.copyToClipboard(label: String, text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    clipboard?.primaryClip = ClipData.newPlainText(label, text)
}

/**
 * Starts the send intent directly with no chooser and no handler check; canHandleIntent below can
 * be used to test an intent first.
 */
fun Context.shareText(text: String) {
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, text)
        type = "text/plain"
    }
    startActivity(sendIntent)
}

fun Context.getUriResource(@StringRes res: Int): Uri = Uri.parse(getString(res))

fun Context.getSpannableResource(@StringRes res: Int): Spannable = SpannableString(getString(res))

fun Context.getFormattedSpannable(@StringRes res: Int, vararg formatArgs: String): Spannable = SpannableString(getString(res, *formatArgs))

/**
 * Reports true when at least one activity matches with the default category, e.g. before starting
 * a view intent.
 */
fun Context.canHandleIntent(intent: Intent): Boolean {
    val packageManager = this.packageManager
    val activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    return activities.size > 0
}

/**
 * Skips silently if there is no vibrator service. The duration comes from the same integer
 * resource as the design wobble animation, read as milliseconds. API 26 and up take a one-shot
 * effect at default amplitude; older versions use the plain duration call.
 */
fun Context.vibrate() {
    val service = getSystemService(Context.VIBRATOR_SERVICE)
    if (service != null) {
        val vibrator = service as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(resources.getResourceLong(R.integer.design_wobble_animation_length), VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(resources.getResourceLong(R.integer.design_wobble_animation_length))
        }
    }
}

/**
 * Reads an integer resource and widens it to Long, for APIs that take millisecond durations.
 */
fun Resources.getResourceLong(@AnyRes id: Int) = this.getInteger(id).toLong()

/**
 * Each call replaces both click listeners. inflateMenu adds items to the existing menu, so calling
 * this twice with a menuRes adds the items again. A null title leaves the current title in place.
 */
fun Toolbar.setToolbar(
        toolbarMode: NavigationIcon,
        title: String? = null,
        @MenuRes menuRes: Int? = null,
        onNavigationClicked: () -> Unit = {},
        onMenuItemClicked: (Int) -> Boolean = { false }
) {
    if (title != null) this.title = title
    setNavigationOnClickListener {
        Timber.i("Clicked on Toolbar home")
        onNavigationClicked()
    }
    setOnMenuItemClickListener {
        onMenuItemClicked(it.itemId)
    }

    // CLOSE and BACK both tint the icon white after setting it; NO_ICON removes any icon set
    // earlier.
    when (toolbarMode) {
        NavigationIcon.CLOSE -> {
            setNavigationIcon(R.drawable.ic_close_black_24dp)
            navigationIcon?.setTint(ContextCompat.getColor(context, android.R.color.white))
        }
        NavigationIcon.BACK -> {
            setNavigationIcon(R.drawable.design_ic_arrow_back_black_24dp)
            navigationIcon?.setTint(ContextCompat.getColor(context, android.R.color.white))
        }
        NavigationIcon.NO_ICON -> {
            navigationIcon = null
        }
    }

    if (menuRes != null) {
        inflateMenu(menuRes)
    }
}

/**
 * Removes every character outside the ASCII range; for example, "café" becomes "caf".
 */
fun String.stripNonAscii(): String = replace("\\P{ASCII}".toRegex(), "")

fun String.isValidEmail(): Boolean {
    return android.util.Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * Finishes the current activity and starts MainActivity as the root of a fresh task. When an
 * intent is passed, TaskStackBuilder starts MainActivity beneath that intent's target, so going
 * back from the target lands on the main screen.
 */
fun Activity.restartToMain(intent: Intent?) {
    finish()
    Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            .also { newIntentToResolve ->
                if (intent != null) {
                    TaskStackBuilder.create(this)
                            .addNextIntent(newIntentToResolve)
                            .addNextIntent(intent)
                            .startActivities()
                } else {
                    startActivity(newIntentToResolve)
                }
            }
}

/**
 * Tries the store app's scheme first. If no activity handles it, it falls back to the web URL for
 * the same package name.
 */
fun Context.openPlayStore() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}

fun Context.goToHome() {
    startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
}

/**
 * Reaches private RecyclerView members by reflection on the receiver's runtime class. The ensure
 * methods are invoked first so that the glow fields are populated before they are read and
 * recoloured. A missing method or field, or a security exception, is logged and the function
 * returns without applying the colour to the remaining glows.
 */
@Throws(IllegalAccessException::class, InvocationTargetException::class)
fun RecyclerView.setEdgeGlowColor(color: Int) {
    val recyclerViewClass = javaClass
    try {
        recyclerViewClass.getDeclaredMethod("ensureTopGlow").also {
            it.isAccessible = true
            it.invoke(this)
        }
        recyclerViewClass.getDeclaredMethod("ensureBottomGlow")?.also {
            it.isAccessible = true
            it.invoke(this)
        }
    } catch (e: NoSuchMethodException) {
        Timber.d("No Such Method issue coloring the RecyclerView edge color")
        Timber.e(e)
        return
    } catch (e: SecurityException) {
        Timber.d("Security issue coloring the RecyclerView edge color")
        Timber.e(e)
        return
    }

    val edgeGlowClasses = arrayOf("mTopGlow", "mBottomGlow")
    for (fieldName in edgeGlowClasses) {
        try {
            val fieldObject = recyclerViewClass.getDeclaredField(fieldName)
            fieldObject.isAccessible = true
            (fieldObject.get(this) as EdgeEffect).color = color
        } catch (e: NoSuchFieldException) {
            Timber.d("No Such Field issue coloring the RecyclerView edge color")
            Timber.e(e)
            return
        }
    }
}

/**
 * An explicit "origin" extra decides first. For example, "push" gives Push and "external" gives
 * External.
 */
fun Intent.parseOrigin(): Origin {
    val origin = getStringExtra("origin")
    when (origin) {
        "push" -> return Origin.Push()
        "external" -> return Origin.External()
    }

    // Checks if this is called from external deeplink
    if (origin.isNullOrEmpty() && Intent.ACTION_VIEW == action && data != null) {
        return Origin.External()
    }

    return Origin.None()
}

@SuppressLint("InlinedApi")
fun Context.isFingerprintAvailable() = Flowable.fromCallable {
    var isAvailable = false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            ActivityCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
        val fpManager = getSystemService(Context.FINGERPRINT_SERVICE)
        if (fpManager != null) {
            val fingerprintManager = fpManager as FingerprintManager
            try {
                isAvailable = fingerprintManager.isHardwareDetected && fingerprintManager.hasEnrolledFingerprints()
            } catch (e: Exception) {
                Timber.e(e)
            }
        } else {
            Timber.e(Exception("getSystemService(Context.FINGERPRINT_SERVICE) is null"))
        }
    }
    return@fromCallable isAvailable
}

/**
 * Shows a dash placeholder in light grey and clears compound drawables. Returns the view for
 * chaining; showValue below undoes the colour.
 */
fun TextView.showEmptyValue(): TextView {
    text = "--"
    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    setTextColor(ContextCompat.getColor(context, R.color.design_gray_light_text))

    return this
}

fun TextView.showValue(value: String): TextView {
    text = value

    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    setTextColor(ContextCompat.getColor(context, R.color.design_charcoal_gray))
    return this
}

// Buttons

fun Button.startProgress() : Button {
    // Remember the all-caps state so stopProgress can restore it
    val allCapMode = this.transformationMethod?.run {
        this.javaClass.simpleName == AllCapsTransformationMethod::class.java.simpleName
    } ?: false

    // On API 21 and 22 only, all-caps is switched off while the spinner shows; stopProgress
    // restores the saved state from the tag.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
        this.setAllCaps(false)

    val text = this.text
    val ssb = SpannableString(text)
    ContextCompat.getDrawable(context, R.drawable.design_spezi)?.let { context ->
        val animator = ObjectAnimator.ofInt(context, "level", 0, 10000)
        animator.duration = 1000
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.interpolator = LinearInterpolator()
        context.setBounds(0, 0, context.intrinsicWidth, context.intrinsicHeight)
        ssb.setSpan(ImageSpan(context), 0, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        animator.addUpdateListener {
            this.setText(ssb, TextView.BufferType.SPANNABLE)
        }
        // The tag keeps the animator and the all-caps state for stopProgress. If the drawable
        // can't be loaded, no tag is set and the button stays clickable.
        this.tag = ProgressButtonTag(animator, allCapMode)
        animator.start()

        this.isClickable = false
    }
    return this
}

/**
 * Acts only when the text is spannable and the tag holds a ProgressButtonTag, i.e. after
 * startProgress. It cancels the animator, strips all ImageSpans so the original characters show
 * again, and re-enables clicks.
 */
fun Button.stopProgress(): Button {
    val text = this.text
    if ((text is SpannableString || text is SpannableStringBuilder) && this.tag is ProgressButtonTag) {
        val tag = this.tag as ProgressButtonTag
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
            this.setAllCaps(tag.isAllCaps)
        tag.anim.cancel()

        if (text is SpannableString) {
            text.getSpans(0, text.length, ImageSpan::class.java)?.also {
                for (span in it) {
                    text.removeSpan(span)
                }
            }
        } else if (text is SpannableStringBuilder) {
            text.getSpans(0, text.length, ImageSpan::class.java)?.also {
                for (span in it) {
                    text.removeSpan(span)
                }
            }
        }

        // Reassigns the text so the view redraws without the removed spans.
        this.text = text
        this.isClickable = true
    }

    return this
}

fun Button.setProgress(isLoading: Boolean) {
    if (isLoading) startProgress() else stopProgress()
}

/**
 * Posts to the other view so the hit rect is read after layout. The rect is in this view's parent
 * coordinates, so viewDelagate is expected to be that parent. For example, a 48×48 rect with
 * padding 16 becomes 80×80, and touches there are forwarded to this view.
 */
fun View.expandTouchArea(viewDelagate: View, padding: Int) {
    viewDelagate.post {
        val rect = Rect()
        getHitRect(rect)
        rect.top -= padding
        rect.left -= padding
        rect.bottom += padding
        rect.right += padding
        viewDelagate.touchDelegate = TouchDelegate(rect, this)
    }
}

/**
 * Assumes the first child is the menu view and that num is the item's index within it. Any earlier
 * badge is removed by tag first, so repeated calls never stack badges.
 */
fun BottomNavigationView.setBadgeVisible(num: Int, isVisible: Boolean) {
    val menuView = getChildAt(0) as BottomNavigationMenuView
    val itemView = menuView.getChildAt(num) as BottomNavigationItemView
    val badgeTag = "badge"

    itemView.findViewWithTag<View>(badgeTag)?.also { view ->
        itemView.removeView(view)
    }

    if (isVisible) {
        // Inflates with menuView only to obtain layout params, then attaches the view to the item.
        LayoutInflater.from(context).inflate(R.layout.nav_icon_badge, menuView, false).also {
            it.tag = badgeTag
            itemView.addView(it)
        }
    }
}

/**
 * Day 1 maps to index 0 of the string array. An out-of-range day is logged, but the lookup still
 * runs with day - 1.
 */
fun Context.getDayOfMonthSuffix(day: Int) : String {
    if (day  < 1 || day > 31) {
        Timber.e(Exception("Invalid day of the month: $day"))
    }
    val strings = resources.getStringArray(R.array.days_of_the_month)
    return strings[day-1]
}

/**
 * Shrinks the layout height from its measured value to zero, then hides the view. interpolatedTime
 * converts to 1 only at the final frame, and that frame sets GONE instead of a height.
 * onAnimationEnd also sets GONE.
 */
fun View.collapseView() {
    val initialHeight = measuredHeight
    val collapse = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime.toInt() == 1) {
                this@collapseView.visibility = View.GONE
            } else {
                this@collapseView.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                this@collapseView.requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    collapse.setAnimationListener(object: Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {

        }

        override fun onAnimationEnd(animation: Animation) {
            this@collapseView.visibility = View.GONE
        }

        override fun onAnimationStart(animation: Animation) {

        }

    })
    // Collapse speed of 1dp/ms
    collapse.duration = (initialHeight / context.resources.displayMetrics.density).toLong()
    startAnimation(collapse)
}

/**
 * Uses system display metrics, not a context. Integer truncation applies, so 10px at density 3.0
 * gives 3dp.
 */
fun pxToDp(px: Int) = (px / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Scales a per-period amount to a year: 365 daily, 52 weekly, 12 monthly or 24 paydays. For
 * example, 10 weekly becomes 520 before formatting. Any other frequency formats as zero.
 */
fun BigDecimal.formatYearlyAmount(selectedFrequency: RecurringFrequency, fiatCurrency: Currency2): String {
    val amount = when (selectedFrequency) {
        is RecurringFrequency.Daily -> this.multiply(BigDecimal("365"))
        is RecurringFrequency.Weekly -> this.multiply(BigDecimal("52"))
        is RecurringFrequency.Monthly -> this.multiply(BigDecimal("12"))
        is RecurringFrequency.Payday -> this.multiply(BigDecimal("24"))
        else -> BigDecimal.ZERO
    }

    return MoneyFormatter.formatMoney(Money(amount, fiatCurrency.code), fiatCurrency)
}

/**
 * Throws ActivityNotFoundException when nothing can view the URI.
 */
fun Context.openDeeplink(deeplink: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
    startActivity(intent)
}

// View Animations
fun View.startBlinking(alpha: Float = 0.5f, duration: Long = 1000){
    ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(View.ALPHA, alpha)).apply {
        setDuration(duration)
        repeatCount = ObjectAnimator.INFINITE
        repeatMode = ObjectAnimator.REVERSE
    }.start()
}

/**
 * Looks up the design library's sheet container. It is found only once the dialog's content
 * exists, and otherwise does nothing.
 */
fun BottomSheetDialog.makeBottomSheetTransparent() {
    val bottomSheet = this.findViewById<View>(R.id.design_bottom_sheet)
    bottomSheet?.apply {
        bottomSheet.setBackgroundColor(ContextCompat.getColor(this@makeBottomSheetTransparent.context, android.R.color.transparent))
    }
}

@Throws(UnsupportedEncodingException::class)
fun Context.shareOnTwitter() {
    openDeeplink("https://twitter.com/intent/tweet?text=" + URLEncoder.encode("\ud83d\udce3 Make your first buy with @acmecoins and they'll give you one of their coins free! Fingers crossed I got the bitcoin! #bitcoinbonanza #cryptocrazy https://www.acme.example/en/bonanza", "UTF-8"))
}

/**
 * Resolves the theme's selectable-item attribute to a drawable resource id and applies it as the
 * background.
 */
fun View.setSelectableBackground() {
    val outValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    setBackgroundResource(outValue.resourceId)
}

@DrawableRes
fun Transaction.getTransactionIcon(): Int? {
    return when (kind) {
        TransactionKind.BUY -> {
            R.drawable.design_ic_buy
        }
        TransactionKind.SELL -> {
            R.drawable.design_ic_sell
        }
        TransactionKind.RECEIVE -> {
            R.drawable.design_ic_receive_small
        }
        TransactionKind.SPEND -> {
            R.drawable.design_ic_send_small
        }
        TransactionKind.DEPOSIT -> {
            R.drawable.design_ic_wallet
        }
        TransactionKind.WITHDRAWAL -> {
            R.drawable.design_ic_bank
        }
        TransactionKind.UNKNOWN -> {
            null
        }
    }
}

/**
 * The when is exhaustive over the view's event types, so adding a new event type there requires a
 * branch here.
 */
fun NumericKeypadView.NumericKeypadEvent.toKeypadEvent() = when (this) {
    is NumericKeypadView.NumericKeypadEvent.DigitEnteredEvent -> KeypadEvent.DigitEnteredEvent(digit)
    is NumericKeypadView.NumericKeypadEvent.DeleteEvent -> KeypadEvent.BackspaceEvent
    is NumericKeypadView.NumericKeypadEvent.ClearEvent -> KeypadEvent.DecimalPointEvent
}

/**
 * Translates each MFA view event into the keypad action listed beside it. The object cases match
 * by equality and DigitEntered carries its digit across.
 */
fun MfaView.MfaUiEvent.toUiEvent(): UiEvent = when (this) {
    MfaView.MfaUiEvent.ActionTapped -> KeypadAction.SubmitAction
    is MfaView.MfaUiEvent.DigitEntered -> KeypadAction.NewDigit(digit)
    MfaView.MfaUiEvent.Submit -> KeypadAction.BackspaceAction
    MfaView.MfaUiEvent.Backspace -> KeypadAction.ClearAction
    MfaView.MfaUiEvent.Cancel -> KeypadAction.ResetAction
}

/**
 * Prefixes the dial code with a plus and appends the name, e.g. dialCode 44 with name X gives "+44
 * X".
 */
fun CountryCode.formatCountryCode() = "+$dialCode $name"

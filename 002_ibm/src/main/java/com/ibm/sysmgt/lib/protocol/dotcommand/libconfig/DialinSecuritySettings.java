package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

/**
 * This class has all dialin security settings.
 */
public class DialinSecuritySettings {

	/**
	 * Every field starts null. After a read, null means the command was unsupported. When passed
	 * to setDialinSecuritySettings, null means "leave this setting unchanged".
	 */
	private Boolean isPassRequired = null;

	/**
	 * Expiration period, change interval, lockout period and both inactivity periods are sent as
	 * two bytes in network order.
	 */
	private Integer passExpirationPeriod = null;

	/**
	 * The reuse cycle, max login failures, min different chars and security level are each sent as
	 * one byte, so only their low 8 bits are written.
	 */
	private Integer passReuseCycle = null;

	private Integer maxLoginFailure = null;

	private Integer lockoutPeriod = null;

	/**
	 * Boolean flags are sent as one byte, 0 or 1. On read, any nonzero value becomes true.
	 */
	private Boolean isComplexPassRule = null;

	private Integer minDiffPasswordChars = null;

	private Boolean isDefaultFirstLoginPassExpire = null;

	private Boolean isFirstLoginPasswordExpire = null;

	/**
	 * The inactivity alert and disable periods are written as a pair when both are set. The pair
	 * is only written if both are 0 or the alert is below the disable period; otherwise neither is
	 * written.
	 */
	private Integer inactivityAlertPeriod = null;

	private Integer inactivityDisablePeriod = null;

	private Integer securityLevel = null;
	
	private Integer passChangeInterval = null;

	/**
	 * @return isPasswordRequired
	 */
	public Boolean getPasswordRequired() {
		return isPassRequired;
	}

	/**
	 * @param isPassRequired
	 *            the isPasswordRequired to set
	 */
	public void setPasswordRequired(Boolean isPassRequired) {
		this.isPassRequired = isPassRequired;
	}

	/**
	 * @return passwordExpirePeriod
	 */
	public Integer getPasswordExpirationPeriod() {
		return passExpirationPeriod;
	}

	/**
	 * @param passExpirePeriod
	 *            the passwordExpirePeriod to set
	 */
	public void setPasswordExpirationPeriod(Integer passExpirePeriod) {
		this.passExpirationPeriod = passExpirePeriod;
	}

	/**
	 * @return the Password Reuse Cycle
	 */
	public Integer getPasswordReuseCycle() {
		return passReuseCycle;
	}

	/**
	 * @param passReuseCycle
	 *            the Password Reuse Cycle to set
	 */
	public void setPasswordReuseCycle(Integer passReuseCycle) {
		this.passReuseCycle = passReuseCycle;
	}

	/**
	 * @return maxLoginFailure
	 */
	public Integer getMaxLoginFailure() {
		return maxLoginFailure;
	}

	/**
	 * @param maxLoginFailure
	 *            the maxLoginFailure to set
	 */
	public void setMaxLoginFailure(Integer maxLoginFailure) {
		this.maxLoginFailure = maxLoginFailure;
	}

	/**
	 * @return loginLockoutPeriod
	 */
	public Integer getLoginLockoutPeriod() {
		return lockoutPeriod;
	}

	/**
	 * @param lockoutPeriod
	 *            the loginLockoutPeriod to set
	 */
	public void setLoginLockoutPeriod(Integer lockoutPeriod) {
		this.lockoutPeriod = lockoutPeriod;
	}

	/**
	 * @return isComplexPasswordRule
	 */
	public Boolean getComplexPasswordRule() {
		return isComplexPassRule;
	}

	/**
	 * @param isComplexPassRule
	 *            the complex password rule to set
	 */
	public void setComplexPasswordRule(Boolean isComplexPassRule) {
		this.isComplexPassRule = isComplexPassRule;
	}

	/**
	 * @return minDiffPasswordChars
	 */
	public Integer getMinDiffPasswordChars() {
		return minDiffPasswordChars;
	}

	/**
	 * @param minDiffPassChars
	 *            the minDiffPasswordChars to set
	 */
	public void setMinDiffPasswordChars(Integer minDiffPassChars) {
		this.minDiffPasswordChars = minDiffPassChars;
	}

	/**
	 * @return isDefaultFirstLoginPasswordExpire
	 */
	public Boolean getDefaultFirstLoginPasswordExpire() {
		return isDefaultFirstLoginPassExpire;
	}

	/**
	 * @param isDefaultFirstLoginPassExpire
	 *            the password expire on first login to set
	 */
	public void setDefaultFirstLoginPasswordExpire(
			Boolean isDefaultFirstLoginPassExpire) {
		this.isDefaultFirstLoginPassExpire = isDefaultFirstLoginPassExpire;
	}

	/**
	 * @return FirstLoginPasswordExpire
	 */
	public Boolean getFirstLoginPasswordExpire() {
		return isFirstLoginPasswordExpire;
	}

	/**
	 * @param isFirstPassExpire
	 *            the password expire on first login to set
	 */
	public void setFirstLoginPasswordExpire(Boolean isFirstPassExpire) {
		this.isFirstLoginPasswordExpire = isFirstPassExpire;
	}

	/**
	 * @return LoginInactivityAlertPeriod
	 */
	public Integer getLoginInactivityAlertPeriod() {
		return inactivityAlertPeriod;
	}

	/**
	 * @param inactiveAlertPeriod
	 *            the Inactivity Alert Period to set.
	 */
	public void setLoginInactivityAlertPeriod(Integer inactiveAlertPeriod) {
		this.inactivityAlertPeriod = inactiveAlertPeriod;
	}

	/**
	 * @return LoginInactivityDisablePeriod
	 */
	public Integer getLoginInactivityDisablePeriod() {
		return inactivityDisablePeriod;
	}

	/**
	 * @param inactiveAlertDisablePeriod
	 *            the Inactivity Disable Period to set.
	 */
	public void setLoginInactivityDisablePeriod(
			Integer inactiveAlertDisablePeriod) {
		this.inactivityDisablePeriod = inactiveAlertDisablePeriod;
	}

	/**
	 * @return DialinSecurityLevel
	 */
	public Integer getDialinSecurityLevel() {
		return securityLevel;
	}

	/**
	 * @param securityLevel
	 *            the security Level to set
	 */
	public void setDialinSecurityLevel(Integer securityLevel) {
		this.securityLevel = securityLevel;
	}

	/**
	 * @return PassChangeInterval
	 */
	public Integer getPassChangeInterval() {
		return passChangeInterval;
	}

	/**
	 * @param passChangeInterval
	 *            the pass change interval to set
	 */
	public void setPassChangeInterval(Integer passChangeInterval) {
		this.passChangeInterval = passChangeInterval;
	}
	
}

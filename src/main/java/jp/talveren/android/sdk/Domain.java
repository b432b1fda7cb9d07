/*
 * Derives the SDK's service hosts and URLs from the constant suffixes and exposes them through
 * static getters. The OAuth, API, pf and tavatar hosts follow SUBDOMAIN_SUFFIX, and the SNS and
 * portal hosts switch on isPF. The OAuth, secure API and SNS secure endpoints use HTTPS only when
 * DEV_SUFFIX is empty, which is also what isProduction reports. isMainBrowserUrl checks a URL's
 * host against the SNS, portal and tavatar hosts.
 */
package jp.talveren.android.sdk;

import android.net.Uri;

/**
 * Builds service URLs from DEV_SUFFIX. Hosts built with SUBDOMAIN_SUFFIX carry the suffix before
 * ".talveren.jp", e.g. "-x" gives "pf-x.talveren.jp". The SNS and portal hosts use ROOT_DOMAIN_SUFFIX and
 * never carry it.
 */
public class Domain {
	/**
	 * Empty here, so isProduction is true, isPF is false and every scheme switch takes its HTTPS
	 * branch.
	 */
	private static final String DEV_SUFFIX = "";

	private static final String ROOT_DOMAIN_SUFFIX = ".talveren.jp";
	private static final String SUBDOMAIN_SUFFIX = DEV_SUFFIX + ROOT_DOMAIN_SUFFIX;
	private static final String ROOT_FQDN = "talveren.jp";
	private static final String SCHEME_HTTP = "http://";
	private static final String SCHEME_HTTPS = "https://";

	private static final String PF_URL = SCHEME_HTTP + "pf" + SUBDOMAIN_SUFFIX + "/";

	private static final String APP_PAGE_URL_QUERY_STRING = "#tab=portal_top&from=appmenu";

	private static final String INVITE_DIALOG_CONTENT_URL = PF_URL + "?mode=component&act=invite_list";

	private static final String ROOT_DOMAIN = SCHEME_HTTP + ROOT_FQDN;

	private static final String ENDPOINT_API =  SCHEME_HTTP + "os" + SUBDOMAIN_SUFFIX + "/api/rest";
	private static final String SECURE_ENDPOINT_API = SCHEME_HTTPS + "os" + SUBDOMAIN_SUFFIX + "/api/rest";

	private static final String HOME_PAGE_URL_QUERY_STRING = "action=home";

	private static final String LOGIN_PAGE_URL_QUERY_STRING = "action=login";

	/**
	 * Host only, with no scheme. The OAUTH_PATH_* values built from it are scheme-less too, and
	 * the endpoint getters prepend HTTP or HTTPS.
	 */
	private static final String OAUTH_FQDN = "open" + SUBDOMAIN_SUFFIX;

	private static final String OAUTH_PATH_REQUEST_TOKEN = OAUTH_FQDN + "/oauth/request_token";
	private static final String OAUTH_PATH_AUTHORIZE = OAUTH_FQDN + "/oauth/authorize";
	private static final String OAUTH_PATH_ACCESS_TOKEN = OAUTH_FQDN + "/oauth/access_token";

	private static final String PATH_API = "os" + SUBDOMAIN_SUFFIX + "/api/rest";

	private static final String PF_FQDN = "pf" + SUBDOMAIN_SUFFIX;
	private static final String TAVATAR_FQDN = "tavatar" + SUBDOMAIN_SUFFIX;
	private static final String LOG_POLLING_URL = PF_URL + "?mode=service&act=analytics_android";

	public static String getRootFqdn() {
		return ROOT_FQDN;
	}
	
	public static String getRootDomain() {
		return ROOT_DOMAIN;
	}

	/**
	 * True only when DEV_SUFFIX starts with "-sb", e.g. "-sb1". In that case SNS and portal both
	 * resolve to "pf.talveren.jp"; otherwise they resolve to "t.talveren.jp" and
	 * "tgames.talveren.jp".
	 */
	private static boolean isPF() {
		return (DEV_SUFFIX.length() > 0) && DEV_SUFFIX.startsWith("-sb");
	}

	private static String getSNS_FQDN() {
		return isPF() ? ("pf" + ROOT_DOMAIN_SUFFIX) : ("t" + ROOT_DOMAIN_SUFFIX);
	}
	
	private static String getSNS_URL() {
		// Under isPF the SNS URL points at the smnativeapp_top action. Otherwise it is the bare
		// host root with a trailing slash.
		return isPF() ? (SCHEME_HTTP + getSNS_FQDN() + "/?action=smnativeapp_top") : (SCHEME_HTTP + getSNS_FQDN() + "/");
	}

	private static String getPORTAL_FQDN() {
		return isPF() ? ("pf" + ROOT_DOMAIN_SUFFIX) : ("tgames" + ROOT_DOMAIN_SUFFIX);
	}
	
	private static String getPORTAL_URL() {
		return SCHEME_HTTP + getPORTAL_FQDN() + "/";
	}

	public static String getSnsUrl() {
		return getSNS_URL();
	}
	
	public static String getPortalUrl() {
		return getPORTAL_URL();
	}
	
	public static String getPfUrl() {
		return PF_URL;
	}

	public static String getPortalAppPageUrl() {
		return getPORTAL_URL() + APP_PAGE_URL_QUERY_STRING;
	}

	public static String getInviteDialogContentUrl() {
		return INVITE_DIALOG_CONTENT_URL;
	}

	// Mood dialog
	// (Domain dependent contents)
	private static String getMOOD_DIALOG_CONTENT_URL_PREFIX() {
		return getPORTAL_URL() + "?mode=component&act=mood_";
	}
	private static String getMOOD_WRITE_DIALOG_CONTENT_URL() {
		return getMOOD_DIALOG_CONTENT_URL_PREFIX() + "write";
	}
	private static String getMOOD_SCREENSHOT_DIALOG_CONTENT_URL() {
		return getMOOD_DIALOG_CONTENT_URL_PREFIX() + "screenshot";
	}
	private static String getMOOD_RANKING_DIALOG_CONTENT_URL() {
		return getPORTAL_URL() + "?action=component_ranking";
	}
	private static String getMOOD_RANKING_POST_CONTENT_URL() {
		return getPORTAL_URL() + "?mode=component&act=ranking";
	}
	private static String getMOOD_RANKING_POST_CONTENT_PREVIOUS_URL() {
		return getPORTAL_URL() + "?mode=component&act=mood_write&next=ranking";
	}
	// (Domain dependent contents)

	public static String getMoodWriteDialogContentUrl() {
		return getMOOD_WRITE_DIALOG_CONTENT_URL();
	}

	public static String getMoodScreenshotDialogContentUrl() {
		return getMOOD_SCREENSHOT_DIALOG_CONTENT_URL();
	}

	public static String getMoodRankingDialogContentUrl() {
		return getMOOD_RANKING_DIALOG_CONTENT_URL();
	}

	public static String getMoodRankingPostContentUrl() {
		return getMOOD_RANKING_POST_CONTENT_URL();
	}

	public static String getMoodRankingPostContentPreviousUrl() {
		return getMOOD_RANKING_POST_CONTENT_PREVIOUS_URL();
	}
	
	public static String getOauthRootPath() {
		return SCHEME_HTTP + OAUTH_FQDN;
	}
	
	public static String getOauthRequestTokenEndpoint() {
		return (DEV_SUFFIX.length() == 0 ? SCHEME_HTTPS : SCHEME_HTTP) + OAUTH_PATH_REQUEST_TOKEN;
	}
	
	public static String getOauthAuthorizeEndpoint() {
		return (DEV_SUFFIX.length() == 0 ? SCHEME_HTTPS : SCHEME_HTTP) + OAUTH_PATH_AUTHORIZE;
	}
	
	public static String getOauthAccessTokenEndpoint() {
		return (DEV_SUFFIX.length() == 0 ? SCHEME_HTTPS : SCHEME_HTTP) + OAUTH_PATH_ACCESS_TOKEN;
	}

	/**
	 * Always plain HTTP, whatever the suffix. getSecureApiEndpoint returns the HTTPS form in
	 * production.
	 */
	public static String getApiEndpoint() {
		return ENDPOINT_API;
	}

	public static String getSecureApiEndpoint() {
		return DEV_SUFFIX.length() == 0 ? SECURE_ENDPOINT_API : ENDPOINT_API;
	}

	public static String getSnsSecureEndpoint() {
		return (DEV_SUFFIX.length() == 0 ? SCHEME_HTTPS : SCHEME_HTTP) + getSNS_FQDN() + "/";
	}

	public static String getHomePageQueryString() {
		return HOME_PAGE_URL_QUERY_STRING;
	}

	public static String getLoginPageQueryString() {
		return LOGIN_PAGE_URL_QUERY_STRING;
	}

	public static String getOAuthFqdn() {
		return OAUTH_FQDN;
	}

	public static String getPfFqdn() {
		return PF_FQDN;
	}

	public static String getTavatarFqdn() {
		return TAVATAR_FQDN;
	}

	public static String getLogPollingUrl() {
		return LOG_POLLING_URL;
	}

	/**
	 * Returns false for a null URL or a URL without a host. The host match ignores case, and the
	 * scheme and path are never checked. The non-short-circuit | evaluates all three comparisons,
	 * which affects only cost, not the result.
	 */
	public static boolean isMainBrowserUrl(String url) {
		boolean ret = false;

		if (url != null) {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			if (host != null) {
				ret = host.equalsIgnoreCase(getSNS_FQDN())
				| host.equalsIgnoreCase(getPORTAL_FQDN())
				| host.equalsIgnoreCase(TAVATAR_FQDN);
			}
		}

		return ret;
	}

	public static boolean isProduction() {
		return DEV_SUFFIX.length() == 0;
	}
}

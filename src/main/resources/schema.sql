-- Schema of the HR back end for H2 2.2 in SQL Server mode (MODE=MSSQLServer;IGNORECASE=TRUE).
-- Run by RUNSCRIPT on the first connection of each JVM, also against an existing database:
-- every statement is idempotent (create table if not exists; seed rows only where missing).
-- Types are the code's own SQL Server types; time stamps in epoch milliseconds are bigint.
-- YEAR and INTERVAL are H2 keywords: quoted here; the code's unquoted use of them needs
-- NON_KEYWORDS=YEAR,INTERVAL in the JDBC URL.

-- the start: one row per login, and the audit rows DBOperation.executeUpdateWithTrans keeps under it
create table if not exists LOGIN_LOG (
	LOGIN_LOG_INDEX int identity primary key,
	USER_INDEX int,
	LOGIN_TIME datetime);
create table if not exists DB_AUDIT_LOG (
	AUDIT_INDEX int identity primary key,
	LOGIN_LOG_INDEX int,
	TABLE_NAME nvarchar(128),
	SQL_QUERY nvarchar(max),
	AUDIT_TIME datetime);

-- tables of the packages hr and daldaRa
create table if not exists AC_TUN_TEAM (
	TEAM_INDEX int identity primary key,
	TEAM_NAME nvarchar(256),
	TEAM_CODE nvarchar(256));
create table if not exists AC_TUN_TEAM_MEMBER (
	TEAM_MEM_INDEX int identity primary key,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_TEAM_LEAD tinyint,
	IS_VALID tinyint default 1,
	MEMBER_INDEX int,
	TEAM_INDEX int);
-- lists keep index first and name second: HRManageList.viewList reads columns 1 and 2
create table if not exists COLLEGE (
	C_INDEX int identity primary key,
	C_NAME nvarchar(256),
	C_CODE nvarchar(256),
	DEAN_NAME nvarchar(128),
	IS_DEL tinyint default 0);
create table if not exists DEPARTMENT (
	D_INDEX int identity primary key,
	D_NAME nvarchar(256),
	BLDG_INDEX int,
	C_INDEX int,
	DH_ID nvarchar(256),
	DH_NAME nvarchar(256),
	D_CODE nvarchar(256),
	D_MAIN_INDEX tinyint not null default 0,
	IS_COLLEGE_DEPT tinyint,
	IS_DEL tinyint default 0);
create table if not exists DEPARTMENT_MAIN (
	D_MAIN_INDEX int identity primary key,
	D_MAIN_NAME nvarchar(64),
	D_MAIN_CODE nvarchar(16),
	D_ORDER_NO tinyint,
	IS_DEL tinyint not null default 0);
create table if not exists DMS_AUTO_GEN (
	COUNT_ int,
	MONTH_ int,
	YEAR_ int);
create table if not exists DOC_CATG (
	CATG_INDEX int identity primary key,
	CATG_CODE nvarchar(256),
	CATG_NAME nvarchar(256),
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime);
create table if not exists DOC_DEPED_CATG (
	CATG_INDEX int identity primary key,
	CATG_CODE nvarchar(256),
	CATG_NAME nvarchar(256),
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	MAX_DAYS float);
create table if not exists DOC_DEPED_FORCED_OPEN (
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	REASON nvarchar(max),
	RR_INDEX int,
	TRANSACTION_INDEX int);
create table if not exists DOC_DEPED_RECEIVE_RELEASE (
	RR_INDEX int identity primary key,
	ACTION int,
	C_INDEX int,
	D_INDEX int,
	F_C_INDEX int,
	F_D_INDEX int,
	RECEIVED_BY int,
	RECEIVE_DATE smalldatetime,
	RECEIVE_NOTE nvarchar(max),
	RECEIVE_TIME bigint,
	RELEASED_BY int,
	RELEASE_DATE smalldatetime,
	RELEASE_NOTE nvarchar(max),
	RELEASE_TIME bigint,
	RESPONSIBLE_PERSONNEL nvarchar(256),
	RR_STATUS int,
	STEP int,
	TRANSACTION_INDEX int);
create table if not exists DOC_DEPED_RELEASE (
	RELEASED_BY int,
	RELEASED_TO nvarchar(256),
	RELEASE_DATE smalldatetime,
	RELEASE_NOTE nvarchar(max),
	RELEASE_TIME bigint,
	TRANSACTION_INDEX int);
create table if not exists DOC_DEPED_RETURN_LOG (
	C_INDEX int,
	D_INDEX int,
	RETURNED_BY int,
	RETURN_DATE smalldatetime,
	RETURN_TIME bigint,
	RR_INDEX int);
create table if not exists DOC_DEPED_SUPERUSER (
	SUPERUSER_INDEX int identity primary key,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	USER_INDEX int);
create table if not exists DOC_DEPED_TRANSACTION (
	TRANSACTION_INDEX int identity primary key,
	BARCODE_ID nvarchar(256),
	CATG_INDEX int,
	COMMENTS nvarchar(max),
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	CREATE_TIME bigint,
	CREATE_TIME_FLOAT float,
	CURRENT_STEP int default 0,
	DATE_ENCODED smalldatetime,
	DOCUMENT_NAME nvarchar(max),
	FIRST_C_INDEX int,
	FIRST_D_INDEX int,
	IS_COMPLETE tinyint default 0,
	IS_RELEASED tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	NEXT_C_INDEX int,
	NEXT_D_INDEX int,
	ORIGIN nvarchar(256),
	RCV_C_INDEX int,
	RCV_D_INDEX int,
	REFERRED_TO nvarchar(256));
create table if not exists DOC_PRELOAD_REMARK (
	PRELOAD_REMARK_INDEX int identity primary key,
	REMARK nvarchar(max));
create table if not exists DOC_PRELOAD_STATUS (
	PRELOAD_STAT_INDEX int identity primary key,
	STATUS nvarchar(256));
create table if not exists DOC_SIGNATORY (
	SIGNATORY_INDEX int identity primary key,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	C_INDEX int,
	D_INDEX int,
	IS_VALID tinyint default 1,
	LABEL nvarchar(256),
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	ORDER_NO int,
	REQUIREMENT int,
	SIGNATORY_NAME nvarchar(256),
	VERSION_INDEX int);
create table if not exists DOC_TRANSACTION (
	TRANSACTION_INDEX int identity primary key,
	BARCODE_ID nvarchar(256),
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	CREATE_TIME bigint,
	FNAME nvarchar(256),
	IS_COMPLETED tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	LNAME nvarchar(256),
	MNAME nvarchar(256),
	NEXT_RR_INDEX int,
	SALUTATION_INDEX int,
	VERSION_INDEX int);
create table if not exists DOC_TRANSACTION_RECEIVE_RELEASE (
	RECEIVE_RELEASE_INDEX int identity primary key,
	RECEIVED_BY int,
	RECEIVE_DATE smalldatetime,
	RECEIVE_NOTE nvarchar(max),
	RECEIVE_RELEASE_STAT int default 0,
	RECEIVE_REMARK int,
	RECEIVE_STATUS int,
	RECEIVE_TIME bigint,
	RELEASED_BY int,
	RELEASE_DATE smalldatetime,
	RELEASE_NOTE nvarchar(max),
	RELEASE_REMARK int,
	RELEASE_TIME bigint,
	SIGNATORY_INDEX int,
	TRANSACTION_INDEX int);
create table if not exists DOC_TYPE (
	TYPE_INDEX int identity primary key,
	CATG_INDEX int,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	C_INDEX int,
	D_INDEX int,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	TYPE_CODE nvarchar(256),
	TYPE_NAME nvarchar(256));
create table if not exists DOC_TYPE_VERSION (
	VERSION_INDEX int identity primary key,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_ACTIVE tinyint,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	TYPE_INDEX int,
	VERSION_DATE smalldatetime,
	VERSION_NO nvarchar(256));
create table if not exists EDTR_HOLIDAY (
	C_INDEX int,
	HOLIDAY_DATE smalldatetime,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1);
create table if not exists EDTR_REST_DAYS (
	IS_VALID tinyint default 1,
	REST_DATE smalldatetime,
	USER_INDEX int,
	VALID_FR smalldatetime,
	VALID_TO smalldatetime,
	WEEK_DAY tinyint);
create table if not exists EDTR_WH (
	ADHOC_DATE smalldatetime,
	BREAK_FROM_24 float,
	BREAK_TO_24 float,
	EFF_DATE_FROM smalldatetime,
	EFF_DATE_TO smalldatetime,
	IS_DEL tinyint default 0,
	IS_LOGOUT_NEXTDAY tinyint default 0,
	IS_VALID tinyint default 1,
	LUNCH_BREAK float,
	REQ_HOURS float,
	USER_INDEX int,
	WEEK_DAY tinyint);
create table if not exists E_ROOM_BLDG (
	BLDG_INDEX int identity primary key,
	BLDG_NAME nvarchar(256),
	BLDG_CODE nvarchar(256),
	IS_DEL tinyint default 0,
	YEAR_CONSTRUCTED int);
create table if not exists E_ROOM_DETAIL (
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	LOCATION nvarchar(256),
	ROOM_NUMBER nvarchar(256));
create table if not exists E_SUB_SECTION (
	SUB_SEC_INDEX int identity primary key,
	IS_CHILD_OFFERING tinyint default 0,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	MIX_SEC_REF_INDEX int,
	OFFERING_SEM int,
	OFFERING_SY_FROM int,
	OFFERING_SY_TO int,
	SUB_INDEX int);
create table if not exists FACULTY_LOAD (
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LOAD_UNIT float,
	SUB_SEC_INDEX int,
	USER_INDEX int);
create table if not exists FACULTY_LOAD_ADDL (
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	SEMESTER int,
	SY_FROM int,
	USER_INDEX int);
create table if not exists FACULTY_LOAD_CI (
	CI_LOAD_INDEX int identity primary key,
	FAC_HOSPITAL_INDEX int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	SUB_SEC_INDEX int,
	USER_INDEX int);
create table if not exists FAC_PRELOAD_HOSPITAL (
	FAC_HOSPITAL_INDEX int identity primary key,
	HOSP_NAME nvarchar(256),
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	HOSP_ADDRESS nvarchar(max),
	HOSP_CODE nvarchar(256),
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime);
create table if not exists HM_BLOOD_GROUP (
	BG nvarchar(8),
	BLOOD_GROUP int,
	RH tinyint,
	USER_INDEX int);
create table if not exists HR_APPL_ASSESSMENT (
	INFO_INDEX int identity primary key,
	APPLICANT_INDEX int,
	ASSESSMENT_COMMENTS nvarchar(max),
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	EVALUATED_BY int,
	EVALUATION_DATE smalldatetime,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	REMARKS nvarchar(max),
	SUITABLE_FOR_INTERVIEW tinyint);
create table if not exists HR_APPL_INFO_EDU_HIST (
	INFO_INDEX int identity primary key,
	AWARDS nvarchar(max),
	CAR tinyint not null default 0,
	CREATE_DATE smalldatetime,
	DDATE_FROM int,
	DDATE_TO int,
	DEGREE_EARNED nvarchar(256),
	EDU_TYPE_INDEX int,
	ENCODED_BY int,
	GRAD_DAY int,
	GRAD_HONOR_INDEX int,
	GRAD_MONTH int,
	GRAD_YEAR int,
	GWA float,
	IS_DEL tinyint default 0,
	IS_PUBLISHED tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	MAJOR_NAME nvarchar(256),
	MDATE_FROM int,
	MDATE_TO int,
	MINOR_NAME nvarchar(32),
	REMARKS nvarchar(max),
	SCH_INDEX int,
	THESIS nvarchar(max),
	UNITS_COMPLETED float,
	USER_INDEX int,
	YDATE_FROM int,
	YDATE_TO int);
create table if not exists HR_APPL_INFO_EMP_HIST (
	INFO_INDEX int identity primary key,
	ACHIEVEMENT nvarchar(max),
	ADDRESS nvarchar(max),
	COMPANY_NAME nvarchar(256),
	CONTACT_NUMBER nvarchar(256),
	CREATE_DATE smalldatetime,
	DEPT nvarchar(256),
	DOE_ nvarchar(256),
	DOL_ nvarchar(256),
	EMP_STATUS_INDEX int,
	ENCODED_BY int,
	IS_ADMIN tinyint not null default 0,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	POSITION nvarchar(256),
	PROBATIONAY_DATE nvarchar(48),
	REASON_OF_LEAVING nvarchar(max),
	REGULAR_DATE nvarchar(48),
	RESPONSIBILITY nvarchar(max),
	SALARY nvarchar(256),
	USER_INDEX int);
create table if not exists HR_APPL_INFO_EXAM (
	INFO_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	EXAM_DATE smalldatetime,
	EXAM_NAME_INDEX int,
	EXAM_PLACE nvarchar(256),
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	RANK int,
	RATING float,
	RATING_UNIT float,
	REMARKS nvarchar(max),
	USER_INDEX int);
create table if not exists HR_APPL_INFO_LANGUAGE (
	INFO_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	FLUENCY_SCALE int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LANGUAGE_INDEX int,
	READ_WRITE int,
	USER_INDEX int);
create table if not exists HR_APPL_INFO_LICENSE (
	INFO_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	DATE_EXPIRED smalldatetime,
	DATE_ISSUED smalldatetime,
	ENCODED_BY int,
	EXAM_INDEX int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	LICENSE_INDEX int,
	LICENSE_NO nvarchar(256),
	PLACE_ISSUED nvarchar(256),
	REMARKS nvarchar(max),
	USER_INDEX int);
create table if not exists HR_APPL_INFO_PERSONAL (
	INFO_INDEX int identity primary key,
	APPLICANT_INDEX int,
	CIVIL_STATUS tinyint,
	CONTACT_ADDRESS nvarchar(max),
	CREATE_DATE smalldatetime,
	DOB smalldatetime,
	ENCODED_BY int,
	FNAME nvarchar(256),
	F_OCCUPATION nvarchar(256),
	GENDER tinyint,
	HEIGHT float,
	HOME_ADDRESS nvarchar(max),
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	MNAME nvarchar(256),
	M_OCCUPATION nvarchar(256),
	NATIONALITY_INDEX int,
	PLACE_OF_BIRTH nvarchar(256),
	REGION_INDEX int,
	RELIGION_INDEX int,
	SPOUSE_NAME nvarchar(256),
	SSS_NUMBER nvarchar(256),
	TIN nvarchar(256),
	WEIGHT float);
create table if not exists HR_APPL_INFO_REFERENCE (
	INFO_INDEX int identity primary key,
	APPLICANT_INDEX int,
	COMPANY_NAME nvarchar(256),
	CONTACT_NO nvarchar(256),
	CREATE_DATE smalldatetime,
	EMAIL nvarchar(256),
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	POSITION nvarchar(256),
	REFERENCE_NAME nvarchar(256),
	RELATION_INDEX int);
create table if not exists HR_APPL_INFO_SKILL (
	INFO_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	SKILL_LEVEL int,
	SKILL_NAME_INDEX int,
	USER_INDEX int,
	YEARS_OF_USAGE float);
create table if not exists HR_APPL_INFO_TRAINING (
	INFO_INDEX int identity primary key,
	APPROVED_BUDGET float,
	CONDUCTED_BY_INDEX smallint,
	CREATE_DATE smalldatetime,
	DATE_RANGE_FR smalldatetime,
	DATE_RANGE_TO smalldatetime,
	DURATION float,
	DURATION_UNIT int,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_INTERNAL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	NOTES nvarchar(max),
	PLACE nvarchar(256),
	SEMINAR_TYPE tinyint,
	TRAINING_NAME_INDEX int,
	TRAIN_SCOPE_INDEX tinyint,
	UNIVERSITY_FUND tinyint not null default 0,
	USER_INDEX int,
	VENUE nvarchar(256));
create table if not exists HR_APPL_INTV_RESULT (
	INFO_INDEX int identity primary key,
	APPLICANT_INDEX int,
	ASSESSMENT_COMMENTS nvarchar(max),
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	EVALUATED_BY int,
	EVALUATION_DATE smalldatetime,
	INTV_RATE float,
	INTV_RESULT int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	PROBABLE_DOJ smalldatetime,
	REMARKS nvarchar(max));
create table if not exists HR_APPL_USER_TABLE (
	APPLICANT_INDEX int identity primary key,
	APPLICANT_ID nvarchar(256),
	APPLICATION_DATE smalldatetime,
	CONFIRMED_BY int,
	CONTACT_NO nvarchar(256),
	CREATE_DATE smalldatetime,
	EMAIL nvarchar(256),
	ENCODED_BY int,
	EXPERIENCE_IN_MONTHS float,
	EXPERIENCE_IN_YRS float,
	FNAME nvarchar(256),
	HIRED_INDEX int,
	ISHIRED tinyint default 0,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LNAME nvarchar(256),
	MNAME nvarchar(256),
	POSITION_APPLIED int,
	VENUE nvarchar(256));
-- INTERVAL is an H2 keyword (quoted); HRSalaryGrade names hr_benefit_incentive.interval in an INSERT column list, which H2 rejects
create table if not exists HR_BENEFIT_INCENTIVE (
	BENEFIT_INDEX int identity primary key,
	APPLICABLE_DUR int,
	AUTO_APPLY int,
	BENEFIT_CODE nvarchar(256),
	BENEFIT_NATURE int,
	BENEFIT_TYPE_INDEX int,
	COVERAGE float,
	COVERAGE_UNIT int,
	CREATE_DATE smalldatetime,
	ELIGIBILITY float,
	ELIGIBILITY_UNIT int,
	EMPLOYEE_SHARE float,
	EMPLOYER_SHARE float,
	ENCODED_BY int,
	FOR_GENDER int,
	GOV_LEAVE_TYPE nvarchar(64),
	INCREMENT float,
	"INTERVAL" int,
	IS_ADDED_PR tinyint,
	IS_BENEFIT tinyint,
	IS_DEL tinyint default 0,
	IS_TAXABLE tinyint,
	IS_VALID tinyint default 1,
	IS_WITHPAY tinyint,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	MAX_VALUE float,
	PLAN_DESC nvarchar(max),
	REMARKS nvarchar(max),
	SUB_TYPE nvarchar(256),
	TOT_PREMIUM float);
-- column order matters: hrAutoInsertBenefits inserts values(user_index, benefit_index) without a column list
create table if not exists HR_BENEFIT_RESTRICT (
	USER_INDEX int,
	BENEFIT_INDEX int);
create table if not exists HR_CD_SEMINAR (
	CD_SEMINAR_INDEX int identity primary key,
	ATTENDANT_PER_COLLEGE int,
	CONDUCTED_BY nvarchar(256),
	CREATE_DATE smalldatetime,
	DATE_RANGE_FR smalldatetime,
	DATE_RANGE_TO smalldatetime,
	DURATION_DAYS float,
	DURATION_HRS float,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_MANDATORY tinyint,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	ONLY_FOR_NEW tinyint,
	OPEN_TO int,
	REMARKS nvarchar(max),
	TRAINING_NAME_INDEX int,
	VENUE nvarchar(256));
create table if not exists HR_CE_MAIN (
	CE_MAIN_INDEX int identity primary key,
	CE_MAIN nvarchar(256),
	CREATE_DATE smalldatetime,
	CRITERIA_INDEX int,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1);
create table if not exists HR_CE_SUB (
	CE_SUB_INDEX int identity primary key,
	CE_MAIN_INDEX int,
	CE_SUB nvarchar(256),
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1);
create table if not exists HR_CF_MAIN (
	CF_MAIN_INDEX int identity primary key,
	CF_MAIN nvarchar(256),
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1);
create table if not exists HR_CF_SUB (
	CF_SUB_INDEX int identity primary key,
	CF_MAIN_INDEX int,
	CF_SUB nvarchar(256),
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_DESCRIPTIVE tinyint,
	IS_VALID tinyint default 1);
create table if not exists HR_CLEARANCE_CLEARED (
	CLEARED_INDEX int identity primary key,
	CLEARANCE_INDEX int,
	CLEARED_BY int,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	DATE_CLEARED smalldatetime,
	IS_VALID tinyint default 1,
	REMARK nvarchar(max),
	USER_INDEX int);
create table if not exists HR_CLEARANCE_POST (
	CLEARANCE_INDEX int identity primary key,
	CLEARANCE_TYPE_INDEX int,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	DATE_POSTED smalldatetime,
	IS_CLEARED tinyint,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	POSTED_BY int,
	REMARK nvarchar(max),
	USER_INDEX int);
create table if not exists HR_DOWNLOAD_FORM (
	FORM_INDEX int identity primary key,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	FILE_NAME nvarchar(256),
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	LINK_INDEX int);
create table if not exists HR_DOWNLOAD_LINK (
	LINK_INDEX int identity primary key,
	LINK_NAME nvarchar(256),
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime);
create table if not exists HR_EMPLOYMENT_TYPE (
	EMP_TYPE_INDEX int identity primary key,
	EMP_TYPE_NAME nvarchar(256),
	EMP_TYPE_CATG int,
	IS_DEL tinyint default 0,
	POSITION_ORDER int);
create table if not exists HR_EVAL_CF_RATES (
	CFR_INDEX int identity primary key,
	CLIENT float,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	PART tinyint,
	PEER float,
	RP_INDEX int,
	SUBORDINATE float,
	USER_INDEX int);
create table if not exists HR_EVAL_COMMENT (
	EVAL_COMMENT_INDEX int identity primary key,
	COMMENT nvarchar(max),
	CRITERIA_INDEX int,
	CRITERIA_MAIN_INDEX int,
	EVAL_PERSONNEL_INDEX int);
create table if not exists HR_EVAL_CRITERIA (
	CRITERIA_INDEX int identity primary key,
	CRITERIA_NAME nvarchar(256));
create table if not exists HR_EVAL_CRITERIA_MAIN (
	CRITERIA_MAIN_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	CRITERIA_INDEX int,
	CRITERIA_MAIN nvarchar(256),
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1);
create table if not exists HR_EVAL_CRITERIA_SUB (
	CRITERIA_SUB_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	CRITERIA_MAIN_INDEX int,
	CRITERIA_SUB nvarchar(256),
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1);
create table if not exists HR_EVAL_CRITICAL_FACTORS (
	ECF_INDEX int identity primary key,
	CF_INDEX int,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	RP_INDEX int,
	SELF_RATE float,
	SUPERVISOR_RATE float,
	USER_INDEX int);
-- IS_ACTIVE 1 by default: HREvaluationSheetExtn.getActiveEvaluationPeriod needs 1 and no job of this code sets it
create table if not exists HR_EVAL_EVALPERIOD (
	EVAL_PERIOD_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	EVAL_SHEET_MAIN_INDEX int,
	IS_ACTIVE tinyint default 1,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	PERIOD_FROM smalldatetime,
	PERIOD_TO smalldatetime);
create table if not exists HR_EVAL_OTHER_DATA (
	EOD_INDEX int identity primary key,
	ADD_RATING float,
	COMMENTS nvarchar(max),
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	RP_INDEX int,
	USER_INDEX int);
create table if not exists HR_EVAL_OTHER_RATES (
	EOR_INDEX int identity primary key,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_SUPERVISOR tinyint,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	RATE float,
	RATE_DESC nvarchar(256),
	RP_INDEX int,
	USER_INDEX int);
create table if not exists HR_EVAL_PERFORMANCE (
	EP_INDEX int identity primary key,
	ACTIVITY_INDEX int,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	EMP_QL int,
	EMP_QN int,
	EMP_T int,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	QL_ACCOMP float,
	QL_TARGET float,
	QN_ACCOMP float,
	QN_TARGET float,
	RP_INDEX int,
	SUP_QL int,
	SUP_QN int,
	SUP_T int,
	T_ACCOMP float,
	T_TARGET float,
	USER_INDEX int);
create table if not exists HR_EVAL_PERSONNEL (
	EVAL_PERSONNEL_INDEX int identity primary key,
	COMMENTS nvarchar(max),
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	EVALUATOR_INDEX int,
	EVAL_DATE smalldatetime,
	EVAL_NAME_INDEX int,
	EVAL_PERIOD_INDEX int,
	FORMAT_TYPE int,
	GRAND_TOTAL float,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	USER_INDEX int);
create table if not exists HR_EVAL_PERSONNEL_DTLS (
	EVAL_DETAIL_INDEX int identity primary key,
	EVAL_PERSONNEL_INDEX int,
	EVAL_SHEET_INDEX int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	POINTS float);
create table if not exists HR_EVAL_PERSONNEL_FINAL (
	FINAL_EVAL_INDEX int identity primary key,
	COMMENTS nvarchar(max),
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	EVALUATOR_INDEX int,
	EVAL_PERIOD_INDEX int,
	FINAL_RATING float,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	SUGGESTIONS nvarchar(max),
	USER_INDEX int);
create table if not exists HR_EVAL_PRELOAD_CF (
	CF_INDEX int identity primary key,
	CF_NAME nvarchar(256),
	CF_DESC nvarchar(max),
	SUPERVISOR_ONLY tinyint default 0);
create table if not exists HR_EVAL_RANKING (
	EVAL_RANK_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	CRITERIA_INDEX int,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	RANK nvarchar(256),
	SAL_GRADE_INDEX int,
	SY_FROM int,
	SY_TO int,
	TOTAL_SCORE_FR float,
	TOTAL_SCORE_TO float);
create table if not exists HR_EVAL_SHEET (
	EVAL_SHEET_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	CRITERIA_MAIN_ORDER int,
	CRITERIA_SUB_INDEX int,
	CRITERIA_SUB_ORDER int,
	ENCODED_BY int,
	EVAL_SHEET_MAIN_INDEX int,
	HR_EVAL_SHEET_INDEX int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	POINTS float);
create table if not exists HR_EVAL_SHEET_MAIN (
	EVAL_SHEET_MAIN_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	CRITERIA_INDEX int,
	ENCODED_BY int,
	IS_ACTIVE tinyint default 0,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	SY_FROM int,
	SY_TO int);
create table if not exists HR_GOVT_ACTIVITIES (
	ACTIVITY_INDEX int identity primary key,
	ACTIVITY_NAME nvarchar(256),
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	UNIT nvarchar(256),
	WEIGHT float);
create table if not exists HR_GOVT_PRELOAD_VALUES (
	VALUES_INDEX int identity primary key,
	VALUE_NAME nvarchar(256),
	IS_INCLUDED tinyint default 1);
create table if not exists HR_GOVT_RATER_WEIGHT (
	CLIENT float,
	PEER float,
	SELF float,
	SUBORDINATE float,
	SUPERVISOR float);
-- YEAR is an H2 keyword (quoted here; the code needs NON_KEYWORDS=YEAR in the URL)
create table if not exists HR_HEALTH_INSURANCE (
	HEALTH_INSURANCE_INDEX int identity primary key,
	AMOUNT float,
	BALANCE float,
	BENEFIT_INDEX int,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	USER_INDEX int,
	"YEAR" int);
create table if not exists HR_HEALTH_INSURANCE_DTLS (
	HEALTH_INSURANCE_DTLS_INDEX int identity primary key,
	AMOUNT_CONSUMED float,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	DATE_CONSUMED smalldatetime,
	HEALTH_INSURANCE_INDEX int,
	NOTE nvarchar(max));
create table if not exists HR_HIRING_BATCH (
	HIRING_BATCH_INDEX int identity primary key,
	BATCH_NAME nvarchar(256),
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	HIRING_DUR_FR smalldatetime,
	HIRING_DUR_TO smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	NOTE nvarchar(max),
	SALARY_RANGE_FR float,
	SALARY_RANGE_TO float);
create table if not exists HR_INFO_AFFILIATION (
	INFO_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	DATE_RANGE_FR smalldatetime,
	DATE_RANGE_TO smalldatetime,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	ORGANIZATION_NAME nvarchar(256),
	PLACE nvarchar(256),
	POSITION nvarchar(256),
	USER_INDEX int);
create table if not exists HR_INFO_AVAIL_LEAVE (
	AVAIL_LEAVE_INDEX int identity primary key,
	APPLICABLE_LEAVE float,
	AVAILABLE float,
	BENEFIT_INDEX int,
	CONSUMED float,
	CREATE_DATE smalldatetime,
	CREDIT_0 float,
	CREDIT_1 float,
	CREDIT_2 float,
	CREDIT_3 float,
	DATE_FROM smalldatetime,
	DATE_TO smalldatetime,
	FORWARDED float,
	IS_DEL tinyint not null default 0,
	IS_VALID tinyint not null default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	LEAVE_UNIT int,
	SEMESTER tinyint,
	SY_FROM smallint,
	UNUSED_LEAVE float,
	USER_INDEX int);
create table if not exists HR_INFO_AVAIL_LEAVE_TRACK (
	TRACK_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	NEW_LEAVE_CREDITS float,
	OLD_LEAVE_CREDITS float);
create table if not exists HR_INFO_BENEFIT_HIST (
	INFO_INDEX int identity primary key,
	ALLOWANCE_INDEX int,
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	TRANS_INDEX int,
	USER_INDEX int,
	VALIDITY_DATE_FR smalldatetime,
	VALIDITY_DATE_TO smalldatetime);
create table if not exists HR_INFO_CHANGE_CS (
	INFO_INDEX int identity primary key,
	CIVIL_STATUS int,
	CREATE_DATE smalldatetime,
	DATE_CHANGE smalldatetime,
	ENCODED_BY int,
	FNAME nvarchar(256),
	IS_DEL tinyint default 0,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	LNAME nvarchar(256),
	MNAME nvarchar(256),
	USER_INDEX int);
create table if not exists HR_INFO_CON_EMER (
	INFO_INDEX int identity primary key,
	ADDRESS nvarchar(max),
	CONTACT_NAME nvarchar(256),
	CONTACT_NO_HOME nvarchar(256),
	CONTACT_NO_MOB nvarchar(256),
	CONTACT_NO_OFFICE nvarchar(256),
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	RELATION_INDEX int,
	USER_INDEX int);
create table if not exists HR_INFO_CON_PERM (
	INFO_INDEX int identity primary key,
	BARANGAY nvarchar(256),
	CITY nvarchar(256),
	CONTACT_NAME nvarchar(256),
	CONTACT_NUMBER nvarchar(256),
	COUNTRY_INDEX int,
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	PROVINCE nvarchar(256),
	STREET_ADDR nvarchar(256),
	USER_INDEX int,
	ZIP_CODE nvarchar(256));
create table if not exists HR_INFO_DEPENDENT (
	DEPENDENT_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	DEPENDENT_NAME nvarchar(256),
	DOB smalldatetime,
	ENCODED_BY int,
	GENDER tinyint,
	IS_DEL tinyint default 0,
	IS_ELIGIBLE tinyint,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	RELATION_INDEX int,
	USER_INDEX int);
create table if not exists HR_INFO_DEP_BENEFIT (
	DEP_BENEFIT_INDEX int identity primary key,
	BENEFIT_INDEX int,
	CREATE_DATE smalldatetime,
	DEPENDENT_INDEX int,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	REMARK nvarchar(max),
	USER_INDEX int,
	VALIDITY_DATE_FR smalldatetime,
	VALIDITY_DATE_TO smalldatetime);
create table if not exists HR_INFO_EDU_HIST (
	INFO_INDEX int identity primary key,
	AWARDS nvarchar(max),
	CAR tinyint not null default 0,
	CREATE_DATE smalldatetime,
	DDATE_FROM int,
	DDATE_TO int,
	DEGREE_EARNED nvarchar(256),
	EDU_TYPE_INDEX int,
	ENCODED_BY int,
	GRAD_DAY int,
	GRAD_HONOR_INDEX int,
	GRAD_MONTH int,
	GRAD_YEAR int,
	GWA float,
	IS_DEL tinyint default 0,
	IS_PUBLISHED tinyint,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	MAJOR_NAME nvarchar(256),
	MDATE_FROM int,
	MDATE_TO int,
	MINOR_NAME nvarchar(32),
	REMARKS nvarchar(max),
	SCH_INDEX int,
	THESIS nvarchar(max),
	UNITS_COMPLETED float,
	USER_INDEX int,
	YDATE_FROM int,
	YDATE_TO int);
create table if not exists HR_INFO_EMP_HIST (
	INFO_INDEX int identity primary key,
	ACHIEVEMENT nvarchar(max),
	ADDRESS nvarchar(max),
	COMPANY_NAME nvarchar(256),
	CONTACT_NUMBER nvarchar(256),
	CREATE_DATE smalldatetime,
	DEPT nvarchar(256),
	DOE_ nvarchar(256),
	DOL_ nvarchar(256),
	EMP_STATUS_INDEX int,
	ENCODED_BY int,
	IS_ADMIN tinyint not null default 0,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	POSITION nvarchar(256),
	PROBATIONAY_DATE nvarchar(48),
	REASON_OF_LEAVING nvarchar(max),
	REGULAR_DATE nvarchar(48),
	RESPONSIBILITY nvarchar(max),
	SALARY nvarchar(256),
	USER_INDEX int);
create table if not exists HR_INFO_EMP_LOGOUT (
	EMP_LOGOUT_INDEX int identity primary key,
	CREATE_DATE smalldatetime not null,
	DATE_DEPART smalldatetime,
	DATE_DEPART_TO smalldatetime,
	DESTINATION nvarchar(64),
	ENCODED_BY int not null,
	IS_DEL tinyint not null default 0,
	IS_VALID tinyint not null default 1,
	IS_VERIFIED tinyint,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	PURPOSE ntext,
	REMARK_COMMENT nvarchar(max),
	TIME_ARRIVE float,
	TIME_DEPART float,
	TIME_DIFFERENCE smallint,
	USER_INDEX int not null);
create table if not exists HR_INFO_EXAM (
	INFO_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	EXAM_DATE smalldatetime,
	EXAM_NAME_INDEX int,
	EXAM_PLACE nvarchar(256),
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	RANK int,
	RATING float,
	RATING_UNIT float,
	REMARKS nvarchar(max),
	USER_INDEX int);
create table if not exists HR_INFO_EXTRA_ACTIVITY (
	INFO_INDEX int identity primary key,
	ACTIVITY_DATE smalldatetime,
	ACTIVITY_INDEX int,
	ACTIVITY_NATURE nvarchar(max),
	CREATE_DATE smalldatetime,
	DESCRIPTION nvarchar(max),
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	REMARK nvarchar(max),
	USER_INDEX int);
create table if not exists HR_INFO_JOB_DESC (
	JOB_DESC_INDEX int identity primary key,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	JOB_DESC nvarchar(max),
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	USER_INDEX int);
create table if not exists HR_INFO_LANGUAGE (
	INFO_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	FLUENCY_SCALE int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LANGUAGE_INDEX int,
	READ_WRITE int,
	USER_INDEX int);
-- only the columns this code names (the leave module fills the rest); columns HRUpdateTables drops are left out
create table if not exists HR_INFO_LEAVE_APPLICATION (
	INFO_INDEX int identity primary key,
	ACTUAL_DAYS float,
	ACTUAL_HRS float,
	DATE_REQ_STATUS smalldatetime,
	DURATION_DAYS float,
	DURATION_HRS float,
	EXP_DELIVERY smalldatetime,
	HEAD_DATE smalldatetime,
	HR_DATE smalldatetime,
	IS_FINAL tinyint not null default 0,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	LEAVE_TYPE_INDEX int,
	MATERNITY_DAYS tinyint,
	NATURE_LEAVE tinyint,
	PRES_DATE smalldatetime,
	PRE_DELIVERY smalldatetime,
	REQUEST_REMARKS nvarchar(256),
	RET_AMPM tinyint,
	RET_HR tinyint,
	RET_MIN tinyint,
	SEMESTER tinyint,
	SY_FROM smallint);
create table if not exists HR_INFO_LEAVE_PER_SEM (
	LV_PER_SEM_INDEX int identity primary key,
	BENEFIT_INDEX int,
	CREATE_DATE smalldatetime,
	DURATION_DAYS float,
	DURATION_HRS float,
	EFF_DATE_FROM smalldatetime,
	EFF_DATE_TO smalldatetime,
	ENCODED_BY int,
	IS_DEL tinyint not null default 0,
	IS_VALID tinyint not null default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	LEAVE_UNIT int,
	SEMESTER tinyint);
create table if not exists HR_INFO_LICENSE (
	INFO_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	DATE_EXPIRED smalldatetime,
	DATE_ISSUED smalldatetime,
	ENCODED_BY int,
	EXAM_INDEX int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	LICENSE_INDEX int,
	LICENSE_NO nvarchar(256),
	PLACE_ISSUED nvarchar(256),
	REMARKS nvarchar(max),
	USER_INDEX int);
create table if not exists HR_INFO_OFFENSE (
	INFO_INDEX int identity primary key,
	ACTION nvarchar(256),
	CREATE_DATE smalldatetime,
	EFFECTIVE_DATE smalldatetime,
	EFFECTIVE_DATE_TO smalldatetime,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_SUSPENDED tinyint,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	OFFENSE_DATE smalldatetime,
	OFFENSE_DETAIL nvarchar(max),
	OFFENSE_NAME_INDEX int,
	USER_INDEX int);
create table if not exists HR_INFO_PERSONAL (
	INFO_INDEX int identity primary key,
	BG int,
	BLOOD_GROUP nvarchar(8),
	CIVIL_STATUS tinyint,
	CREATE_DATE smalldatetime,
	DIS_MARKS nvarchar(max),
	EMAIL nvarchar(256),
	ENCODED_BY int,
	ENGAGEMENT_RITES tinyint,
	FNAME nvarchar(256),
	F_LIVING nvarchar(256),
	F_OCCUPATION nvarchar(256),
	GSIS nvarchar(256),
	HEIGHT nvarchar(32),
	IS_ACAD_JUN tinyint,
	IS_ACAD_NTP tinyint,
	IS_ACAD_SEN tinyint,
	IS_DEL tinyint default 0,
	IS_NONACAD_JUN tinyint,
	IS_NONACAD_SEN tinyint,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	MNAME nvarchar(256),
	M_LIVING nvarchar(256),
	M_OCCUPATION nvarchar(256),
	NATIONALITY_INDEX int,
	PAG_IBIG nvarchar(256),
	PERAA nvarchar(256),
	PHILHEALTH nvarchar(256),
	PLACE_OF_BIRTH nvarchar(256),
	RELIGION_INDEX int,
	REMARKS_PERSONAL nvarchar(max),
	RH_FACTOR tinyint,
	SALUTATION_INDEX tinyint,
	SSS_NUMBER nvarchar(256),
	TAX_STATUS nvarchar(256),
	TIN nvarchar(256),
	USER_INDEX int,
	WEIGHT nvarchar(32));
create table if not exists HR_INFO_REHIRE (
	REHIRE_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	DATE_REHIRE smalldatetime,
	ENCODED_BY int not null,
	INTERVIEW_BY int,
	IS_CONFIRMED tinyint not null default 0,
	IS_DEL tinyint not null default 0,
	IS_VALID tinyint not null default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	REMARKS nvarchar(512),
	USER_INDEX int);
create table if not exists HR_INFO_RESEARCH_WORK (
	INFO_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	DATE_GIVEN smalldatetime,
	DATE_TO smalldatetime,
	ENCODED_BY int,
	GRANTING_AGENCY nvarchar(256),
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	PLACE_GIVEN nvarchar(256),
	PUBLISHER nvarchar(256),
	REMARKS nvarchar(max),
	RW_STATUS_INDEX int,
	RW_TITLE nvarchar(max),
	USER_INDEX int,
	WORK_TYPE_INDEX int,
	WORK_TYPE_SP_INDEX int);
create table if not exists HR_INFO_RESIGNATION (
	INFO_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	DATE_INTERVIEW smalldatetime,
	DATE_OF_APPLICATION smalldatetime,
	DETAIL_REASON nvarchar(max),
	ENCODED_BY int,
	INTV_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	REASON_INDEX int,
	RESIGNATION_DATE smalldatetime,
	USER_INDEX int);
create table if not exists HR_INFO_RESIGN_INTERVIEWER (
	DATE_INTERVIEW smalldatetime,
	INFO_INDEX int,
	STATUS tinyint,
	USER_INDEX int);
create table if not exists HR_INFO_REWARD (
	INFO_INDEX int identity primary key,
	AMOUNT float,
	CATG_INDEX int,
	CLASSIFICATION_INDEX int,
	CLASS_CATG_INDEX int,
	CREATE_DATE smalldatetime,
	DATE_GIVEN smalldatetime,
	ENCODED_BY int,
	GRANTING_AGENCY nvarchar(256),
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	PLACE_GIVEN nvarchar(256),
	REMARKS nvarchar(max),
	REWARD_INDEX int,
	USER_INDEX int);
-- SALARY_PERIOD .. OVERLOAD_RATE_UNIT: read unqualified by HRInfoServiceRecord (service record view)
create table if not exists HR_INFO_SERVICE_RCD (
	INFO_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	C_INDEX int,
	DAILY_SAL float,
	D_INDEX int,
	ENCODED_BY int,
	HOURLY_SAL float,
	IMMEDIATE_SUPERVISOR int,
	IS_ADDITIONAL tinyint not null default 0,
	IS_CHANCELLOR_APPOINT tinyint not null default 0,
	IS_DEL tinyint default 0,
	IS_TEACHING_STAFF tinyint,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	LENGTHOS bigint,
	OVERLOAD_RATE float,
	OVERLOAD_RATE_UNIT int,
	POSITION int,
	PT_FT tinyint not null default 0,
	SALARY_AMT float,
	SALARY_PERIOD int,
	SAL_GRADE_INDEX int,
	SR_REMARKS nvarchar(128),
	STATUS int,
	TEACH_RATE float,
	TEACH_RATE_UNIT int,
	USER_INDEX int,
	VALIDITY_DATE_FR smalldatetime,
	VALIDITY_DATE_TO smalldatetime);
create table if not exists HR_INFO_SER_RCD_ADDL (
	SR_ADDL_INDEX int identity primary key,
	IS_CHANCELLOR_APPOINT tinyint,
	IS_DEL tinyint default 0,
	IS_TEACHING_STAFF tinyint not null default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	VALIDITY_DATE_FR smalldatetime,
	VALIDITY_DATE_TO smalldatetime);
create table if not exists HR_INFO_SKILL (
	INFO_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	SKILL_LEVEL int,
	SKILL_NAME_INDEX int,
	USER_INDEX int,
	YEARS_OF_USAGE float);
create table if not exists HR_INFO_SP_CHILD (
	INFO_INDEX int identity primary key,
	CH_CIVIL_STATUS tinyint,
	CH_OCCUPATION nvarchar(256),
	CREATE_DATE smalldatetime,
	DOB smalldatetime,
	ENCODED_BY int,
	FNAME nvarchar(256),
	GENDER tinyint,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	LNAME nvarchar(256),
	MNAME nvarchar(256),
	RELATION_INDEX int,
	RELIGION int,
	SP_EMPLOYER nvarchar(256),
	SP_EMP_TYPE nvarchar(256),
	SP_POSITION nvarchar(256),
	SP_SAME_COMP int,
	USER_INDEX int);
-- CONDUCTED_BY left out: moveTrngConductorIndex moved it to CONDUCTED_BY_INDEX and dropped it
create table if not exists HR_INFO_TRAINING (
	INFO_INDEX int identity primary key,
	APPROVED_BUDGET float,
	CONDUCTED_BY_INDEX smallint,
	CREATE_DATE smalldatetime,
	DATE_RANGE_FR smalldatetime,
	DATE_RANGE_TO smalldatetime,
	DURATION float,
	DURATION_UNIT int,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_INTERNAL tinyint,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	NOTES nvarchar(max),
	PLACE nvarchar(256),
	SEMINAR_TYPE tinyint,
	TRAINING_NAME_INDEX int,
	TRAIN_SCOPE_INDEX tinyint,
	UNIVERSITY_FUND tinyint not null default 0,
	USER_INDEX int,
	VENUE nvarchar(256));
create table if not exists HR_INFO_TRAINING_APPL (
	INFO_TRNG_APPL_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	DATE_FILED smalldatetime,
	ENCODED_BY int,
	HEAD_APPROVAL int,
	HEAD_DATE_APPROVAL smalldatetime,
	INFO_TRNG_INDEX int,
	IS_COMPLETE tinyint default 0,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	PRES_APPROVAL int,
	PRES_DATE_APPROVAL smalldatetime,
	REMARKS nvarchar(max),
	STAT_UPDATE_DATE smalldatetime,
	SUB_USER_INDEX int,
	TRNG_APPL_STAT int,
	VP_APPROVAL int,
	VP_DATE_APPROVAL smalldatetime);
create table if not exists HR_LEAVE_DATE_CREDIT (
	BENEFIT_INDEX int,
	IS_VALID tinyint default 1,
	LEAVE_CREDIT float,
	MONTHDAY_FR int,
	MONTHDAY_TO int,
	SEM_ tinyint,
	UNIT_OF_LEAVE int);
create table if not exists HR_LEAVE_PAY_STATUS (
	LEAVE_DATE smalldatetime,
	LEAVE_HOURS float,
	LEAVE_INFO_INDEX int,
	PAY_STATUS tinyint,
	USER_INDEX int);
create table if not exists HR_LEAVE_REMARKS (
	REMARKS_INDEX int identity primary key,
	REQUEST_REMARKS nvarchar(256),
	BENEFIT_INDEX int,
	IS_VALID tinyint default 1);
create table if not exists HR_LEAVE_SCHEDULE (
	NEXT_RUNDATE smalldatetime,
	USER_INDEX int);
create table if not exists HR_LEAVE_START_INT (
	LEAVE_START_INDEX int identity primary key,
	BENEFIT_INDEX int,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	START_DATE nvarchar(32),
	USER_INDEX int);
create table if not exists HR_LHS_EXIT_INTV_CHECKLIST (
	CHECKLIST_INDEX int identity primary key,
	ADMIN1 int,
	ADMIN2 int,
	ADMIN_COMMENT nvarchar(max),
	ADMIN_DATE_ENCODED smalldatetime,
	EXIT_INTV_INDEX int,
	FINANCE1 int,
	FINANCE_COMMENT nvarchar(max),
	FINANCE_DATE_ENCODED smalldatetime,
	HR1 int,
	HR2 int,
	HR3 int,
	HR_COMMENT nvarchar(max),
	HR_DATE_ENCODED smalldatetime,
	IS_COMPLETE tinyint default 0,
	MANAGER1 int,
	MANAGER2 int,
	MANAGER3 int,
	MANAGER_COMMENT nvarchar(max),
	MANAGER_DATE_ENCODED smalldatetime,
	SYS_ADM1 int,
	SYS_ADM2 int,
	SYS_ADM_COMMENT nvarchar(max),
	SYS_ADM_DATE_ENCODED smalldatetime);
create table if not exists HR_LHS_EXIT_INTV_FORM (
	EXIT_INTV_INDEX int identity primary key,
	C_INDEX int,
	DATE_ENCODED_EMPLOYEE smalldatetime,
	DATE_ENCODED_HR smalldatetime,
	D_INDEX int,
	EMPLOYEE_INDEX int,
	HR_ENCODED_BY int,
	IS_REHIRABLE tinyint default 0,
	LEN_OF_STAY_MONTH int,
	LEN_OF_STAY_YEAR int,
	POSITION_INDEX int,
	Q1 nvarchar(max),
	Q2_1 nvarchar(max),
	Q2_2 nvarchar(max),
	Q3 nvarchar(max),
	Q4 nvarchar(max),
	Q5 nvarchar(max),
	Q5_RATING float,
	Q6_1 int,
	Q6_2 int,
	Q6_3 int,
	Q6_4 int,
	Q6_5 int,
	Q6_6 int,
	Q6_7 int,
	Q6_8 int,
	Q6_9 int,
	Q7 nvarchar(max),
	Q8 nvarchar(max),
	Q8_YESNO tinyint,
	REMARKS nvarchar(max));
create table if not exists HR_LHS_NOTIFY_TARGET (
	NOTIFY_TARGET int,
	USER_INDEX int);
create table if not exists HR_LHS_PERF_EVAL (
	ANSWER nvarchar(max),
	PERF_EVAL_MAIN_INDEX int,
	POINT_ORDER_NO int,
	QUES_INDEX int);
create table if not exists HR_LHS_PERF_EVAL_MAIN (
	PERF_EVAL_MAIN_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	CREATE_TIME bigint,
	EMP_EVALUATED int,
	RP_INDEX int,
	SUPERVISOR int);
create table if not exists HR_LHS_QUES_CATG (
	CATG_INDEX int identity primary key,
	CATEGORY nvarchar(256),
	ORDER_NO int);
create table if not exists HR_LHS_REVIEW_PERIOD (
	RP_INDEX int identity primary key,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	PERIOD_OPEN_FR smalldatetime,
	PERIOD_OPEN_TO smalldatetime,
	RP_TITLE nvarchar(256),
	R_MONTH int,
	R_YEAR int);
create table if not exists HR_LHS_REVIEW_POINT (
	POINT_ORDER_NO int identity primary key,
	POINT_NAME nvarchar(128));
create table if not exists HR_LHS_REVIEW_QUES (
	QUES_INDEX int identity primary key,
	CATG_INDEX int,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_RATING tinyint,
	IS_SELF_EVAL tinyint,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	ORDER_NO int,
	QUESTION nvarchar(max));
create table if not exists HR_LHS_SELF_EVAL (
	ANSWER nvarchar(max),
	QUES_INDEX int,
	SELF_EVAL_MAIN_INDEX int);
create table if not exists HR_LHS_SELF_EVAL_MAIN (
	SELF_EVAL_MAIN_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	CREATE_TIME bigint,
	ENCODED_BY int,
	IS_PERF_REVIEWD tinyint default 0,
	IS_UPDATED tinyint default 0,
	RP_INDEX int);
create table if not exists HR_MAND_TRAINING (
	TRAINING_INDEX int identity primary key,
	CREATE_DATE smalldatetime not null,
	ENCODED_BY int not null,
	IS_DEL tinyint not null default 0,
	IS_VALID tinyint not null default 1,
	MAND_TRAINING_INDEX int,
	POSITION_INDEX int,
	USER_INDEX int);
create table if not exists HR_MAND_TRAINING_ATTEND (
	TRAINING_ATTEND_INDEX int identity primary key,
	CREATE_DATE smalldatetime not null,
	ENCODED_BY int not null,
	IS_DEL tinyint not null default 0,
	TRAINING_INDEX int,
	TRAINING_SCHED_INDEX int,
	USER_INDEX int);
create table if not exists HR_MAND_TRAINING_NAME (
	MAND_TRAINING_INDEX int identity primary key,
	MAND_TRAINING_NAME nvarchar(256),
	IS_DEL tinyint not null default 0,
	IS_VALID tinyint not null default 1,
	TRAINING_TYPE_INDEX int);
create table if not exists HR_MAND_TRAINING_SCHED (
	TRAINING_SCHED_INDEX int identity primary key,
	CREATE_DATE smalldatetime not null,
	ENCODED_BY int not null,
	IS_DEL tinyint not null default 0,
	LOCATION nvarchar(512),
	MAND_TRAINING_INDEX int,
	TRAINING_SCHED nvarchar(512));
create table if not exists HR_MANPOWER_APPROVAL (
	APPROVAL_INDEX int identity primary key,
	APPROVED_BY int,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	DATE_APPROVED smalldatetime,
	IS_DEL tinyint default 0,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	NUM_APPROVED int,
	REMARKS nvarchar(max),
	REQUEST_INDEX int);
create table if not exists HR_MANPOWER_REQUEST (
	REQUEST_INDEX int identity primary key,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	DATE_NEEDED smalldatetime,
	IS_DEL tinyint default 0,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	NUM_APPROVED int,
	NUM_FILLED int default 0,
	NUM_REQUESTED int,
	POSITION_ int,
	PURPOSE nvarchar(max),
	REQUESTED_BY int,
	REQUEST_DATE smalldatetime,
	REQUEST_NO nvarchar(256),
	REQUEST_STAT int default 0);
create table if not exists HR_MEMO_DETAILS (
	MEMO_INDEX int identity primary key,
	CREATED_BY int not null,
	CREATE_DATE smalldatetime not null,
	IS_DEL tinyint not null default 0,
	IS_VALID tinyint not null default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	MEMO_CONTENT ntext,
	MEMO_NAME nvarchar(256),
	MEMO_TYPE_INDEX int);
create table if not exists HR_MEMO_READ (
	ARCHIVE tinyint not null default 0,
	MEMO_SENT_INDEX int,
	USER_INDEX int);
create table if not exists HR_MEMO_SENT (
	MEMO_SENT_INDEX int identity primary key,
	IS_DEL tinyint not null default 0,
	MEMO_INDEX int,
	MEMO_SENT smalldatetime);
create table if not exists HR_MEMO_VARS (
	MEMO_SENT_INDEX int,
	MEMO_VALUE nvarchar(256),
	MEMO_VAR nvarchar(64));
create table if not exists HR_MONTHLY_LEAVE (
	CREDIT_INDEX int identity primary key,
	BENEFIT_INDEX int,
	LEAVE_CREDIT float,
	LEAVE_UNIT int,
	MONTH_OF int,
	USER_INDEX int,
	YEAR_OF int);
create table if not exists HR_PAM_BRAND (
	BRAND_INDEX int identity primary key,
	BRAND_NAME nvarchar(256),
	CATEGORY_INDEX int);
create table if not exists HR_PAM_ISSUE (
	ISSUE_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	DATE_ISSUED smalldatetime,
	ENCODED_BY int,
	ISSUED_BY int,
	IS_VALID tinyint default 1,
	ITEM_REGISTRY_INDEX int,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	REASON nvarchar(max),
	RETURNED_DATE smalldatetime,
	RETURN_CREATE_DATE smalldatetime,
	RETURN_ENCODED_BY int,
	RETURN_STATUS nvarchar(256),
	TO_BE_RETURNED int,
	USER_INDEX int);
create table if not exists HR_PAM_ITEM_CATG (
	PAM_CATG int identity primary key,
	CATEGORY_NAME nvarchar(256),
	CATEGORY_CODE nvarchar(256));
create table if not exists HR_PAM_ITEM_CLASSIFICATION (
	PAM_CLASSIFICATION int identity primary key,
	CLASSIFICATION nvarchar(256));
create table if not exists HR_PAM_ITEM_MASTER (
	ITEM_MASTER_INDEX int identity primary key,
	ASSET_CODE nvarchar(256),
	BRAND_INDEX int,
	CATEGORY_INDEX int,
	CLASSIFICATION_INDEX int,
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	IS_VALID tinyint default 1,
	ITEM_DESC nvarchar(max),
	ITEM_UNIT_INDEX int,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime);
-- IS_ISSUED 1 by default: 1 = free to issue (PersonnelAssetManagement sets 0 on issue, 1 when an issue is removed)
create table if not exists HR_PAM_ITEM_REGISTRY (
	ITEM_REGISTRY_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	IS_ISSUED tinyint default 1,
	IS_VALID tinyint default 1,
	ITEM_MASTER_INDEX int,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	LOG_DATE smalldatetime,
	PRICE float,
	PRODUCT_NO nvarchar(256),
	PROPERTY_NO nvarchar(256),
	SERIAL_NO nvarchar(256),
	STATUS_INDEX int,
	SUPPLIER_INDEX int,
	WARRANTY_UNTIL nvarchar(64));
create table if not exists HR_PRELOAD_BENEFIT_TYPE (
	BENEFIT_TYPE_INDEX int identity primary key,
	BENEFIT_NAME nvarchar(256),
	IS_INCENTIVE tinyint);
create table if not exists HR_PRELOAD_CLEARANCE (
	CLEARANCE_TYPE_INDEX int identity primary key,
	CLEARANCE_NAME nvarchar(256));
create table if not exists HR_PRELOAD_CONDUCTED_BY (
	CONDUCTED_BY_INDEX int identity primary key,
	CONDUCTED_BY nvarchar(256));
create table if not exists HR_PRELOAD_EDU_TYPE (
	EDU_TYPE_INDEX int identity primary key,
	EDU_NAME nvarchar(256),
	EDU_CODE nvarchar(256),
	EDU_GROUP int,
	ORDER_NO int);
create table if not exists HR_PRELOAD_EXAM_NAME (
	EXAM_NAME_INDEX int identity primary key,
	EXAM_NAME nvarchar(256));
create table if not exists HR_PRELOAD_EXIT_INTV_REASON (
	REASON_INDEX int identity primary key,
	EXIT_INTV_REASON nvarchar(256));
create table if not exists HR_PRELOAD_EXTRA_ACTIVITY (
	ACTIVITY_INDEX int identity primary key,
	ACTIVITY_NAME nvarchar(256));
create table if not exists HR_PRELOAD_HONOR_TYPE (
	GRAD_HONOR_INDEX int identity primary key,
	HONOR_NAME nvarchar(256));
create table if not exists HR_PRELOAD_LANGUAGE (
	LANGUAGE_INDEX int identity primary key,
	LANGUAGE nvarchar(128));
create table if not exists HR_PRELOAD_LICENSE (
	LICENSE_INDEX int identity primary key,
	LICENSE_NAME nvarchar(256));
create table if not exists HR_PRELOAD_MEMO_TYPE (
	MEMO_TYPE_INDEX int identity primary key,
	MEMO_TYPE nvarchar(128));
create table if not exists HR_PRELOAD_NATIONALITY (
	NATIONALITY_INDEX int identity primary key,
	NATIONALITY nvarchar(128));
create table if not exists HR_PRELOAD_OFFENSE (
	OFFENSE_NAME_INDEX int identity primary key,
	OFFENSE_NAME nvarchar(256));
create table if not exists HR_PRELOAD_OFFENSE_ACTION (
	ACTION_INDEX int identity primary key,
	ACTION_NAME nvarchar(128));
create table if not exists HR_PRELOAD_REGION (
	REGION_INDEX int identity primary key,
	REGION nvarchar(128));
create table if not exists HR_PRELOAD_RELATION (
	RELATION_INDEX int identity primary key,
	RELATION_NAME nvarchar(256));
create table if not exists HR_PRELOAD_RELIGION (
	RELIGION_INDEX int identity primary key,
	RELIGION nvarchar(128));
create table if not exists HR_PRELOAD_RW_STATUS (
	RW_STATUS_INDEX int identity primary key,
	STATUS nvarchar(256));
create table if not exists HR_PRELOAD_SALUTATION (
	SALUTATION_INDEX tinyint identity primary key,
	SALUTATION nvarchar(64));
create table if not exists HR_PRELOAD_SAL_GRADE (
	SAL_GRADE_INDEX int identity primary key,
	GRADE_NAME nvarchar(256));
create table if not exists HR_PRELOAD_SCHOOL (
	SCH_INDEX int identity primary key,
	SCH_NAME nvarchar(256),
	SCH_ADDRESS nvarchar(max),
	SCH_CODE nvarchar(256));
create table if not exists HR_PRELOAD_SKILL_NAME (
	SKILL_NAME_INDEX int identity primary key,
	SKILL_NAME nvarchar(256));
create table if not exists HR_PRELOAD_TRAINING_NAME (
	TRAINING_NAME_INDEX int identity primary key,
	TRAINING_NAME nvarchar(256));
create table if not exists HR_PRELOAD_TRAINING_SCOPE (
	TRAIN_SCOPE_INDEX int identity primary key,
	TRAIN_SCOPE nvarchar(256));
create table if not exists HR_PRELOAD_TRAINING_TYPE (
	TRAINING_TYPE_INDEX int identity primary key,
	TRAINING_TYPE nvarchar(128));
create table if not exists HR_PRELOAD_WORK_TYPE (
	WORK_TYPE_INDEX int identity primary key,
	WORK_TYPE_NAME nvarchar(256));
create table if not exists HR_PRELOAD_WORK_TYPE_SP (
	WORK_TYPE_SP_INDEX int identity primary key,
	WORK_TYPE_SP_NAME nvarchar(256),
	IS_DEL tinyint default 0,
	WORK_TYPE_INDEX int);
-- YEAR is an H2 keyword (quoted here; the code needs NON_KEYWORDS=YEAR in the URL)
create table if not exists HR_QUARTER_EVAL_PA (
	PA_INDEX int identity primary key,
	A_RATING1 float,
	A_RATING2 float,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	P_RATING1 float,
	P_RATING2 float,
	QUARTER tinyint,
	USER_INDEX int,
	"YEAR" int);
create table if not exists HR_QUARTER_EVAL_TEAMWORK (
	TEAMWORK_INDEX int identity primary key,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	QUARTER tinyint,
	RATING float,
	USER_INDEX int,
	"YEAR" int);
create table if not exists HR_QUARTER_EVAL_VALUES (
	EV_INDEX int identity primary key,
	CLIENT_RATE float,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	PEER_RATE float,
	QUARTER tinyint,
	SUBORDINATE_RATE float,
	SUPERVISOR_RATE float,
	USER_INDEX int,
	VALUES_INDEX int,
	"YEAR" int);
create table if not exists HR_QUARTER_EVAL_WORK (
	WORK_INDEX int identity primary key,
	ACTIVITY_INDEX int,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	POINTS_PER_UNIT float,
	QTY_ACCOMP float,
	QTY_TARGET float,
	QUANTITY_RATE float,
	QUARTER tinyint,
	TIME_ACCOMP float,
	TIME_RATE float,
	TIME_TARGET float,
	USER_INDEX int,
	"YEAR" int);
create table if not exists HR_REWARD_CLASS_CATG (
	CLASS_CATG_INDEX int identity primary key,
	CLASSIFICATION_INDEX int,
	CLASS_CATG_NAME nvarchar(256));
create table if not exists HR_REWARD_NAME (
	REWARD_INDEX int identity primary key,
	REWARD nvarchar(256),
	IS_DEL tinyint default 0,
	REWARD_TYPE_INDEX int);
create table if not exists HR_REWARD_TYPE (
	REWARD_TYPE_INDEX int identity primary key,
	REWARD_NAME nvarchar(256));
create table if not exists HR_REWARD_TYPE_CATG (
	CATG_INDEX int identity primary key,
	CATEGORY_NAME nvarchar(256),
	REWARD_TYPE_INDEX int);
create table if not exists HR_SALARY_GRADE (
	SALARY_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	DESCRIPTION nvarchar(max),
	EFF_DATE_FR smalldatetime,
	EFF_DATE_TO smalldatetime,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	SAL_GRADE_INDEX int,
	SAL_RANGE_FR float,
	SAL_RANGE_TO float,
	TEACHING_STAFF tinyint default 0);
create table if not exists HR_SREC_OLD (
	SR_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	SEMESTER int,
	SERVICE_CREDIT float not null default 0,
	SY_FROM int,
	SY_TO int,
	TOTAL_LOAD float,
	USER_INDEX int);
create table if not exists HR_SREC_OLD_DTL (
	SR_DETAIL_INDEX int identity primary key,
	CREATE_DATE smalldatetime,
	ENCODED_BY int,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LAST_MODIFIED_BY int,
	LAST_MODIFIED_DATE smalldatetime,
	SR_INDEX int,
	SUB_CODE nvarchar(256),
	SUB_INDEX int);
create table if not exists HR_SREC_OLD_GOVT (
	SREC_INDEX int identity primary key,
	ABSENCES nvarchar(256),
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	DESIGNATION nvarchar(256),
	FAKE_FIELD tinyint,
	IS_PER_DAY tinyint,
	IS_PM tinyint,
	IS_TO_DATE tinyint,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	OFFICE_BRANCH nvarchar(256),
	OFFICE_STATION nvarchar(256),
	ORDER_NO int,
	REMARKS nvarchar(256),
	SALARY nvarchar(256),
	SEPARATION_CAUSE nvarchar(256),
	SEPARATION_DATE nvarchar(256),
	SERVICE_FROM nvarchar(256),
	SERVICE_TO nvarchar(256),
	STATUS_INDEX int,
	S_DATE nvarchar(256),
	S_FROM nvarchar(256),
	S_OFFICE_BRANCH nvarchar(256),
	S_REMARKS nvarchar(256),
	S_SALARY nvarchar(256),
	S_SEPARATION_CAUSE nvarchar(256),
	S_TO nvarchar(256),
	USER_INDEX int);
create table if not exists HR_TAMIYA_APPRAISAL (
	APPRAISAL_INDEX int identity primary key,
	APP_DATE smalldatetime,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	FACTOR1 float,
	FACTOR2 float,
	FACTOR3 float,
	FACTOR4 float,
	FACTOR5 float,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	PERF_REMARK1 nvarchar(max),
	PERF_REMARK2 nvarchar(max),
	PERF_REMARK3 nvarchar(max),
	PERF_REMARK4 nvarchar(max),
	REMARKS1 nvarchar(max),
	REMARKS2 nvarchar(max),
	REMARKS3 nvarchar(max),
	REMARKS4 nvarchar(max),
	REMARKS5 nvarchar(max),
	RP_INDEX int,
	USER_INDEX int);
create table if not exists HR_TAMIYA_APPRAISAL_SETTING (
	SETTING_INDEX int identity primary key,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	DATE_FROM smalldatetime,
	DATE_TO smalldatetime,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	MAX_RATING float,
	MIN_RATING float);
create table if not exists HR_TAMIYA_NOTICE (
	NOTICE_INDEX int identity primary key,
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	CUR_ALLOWANCE float,
	CUR_DIVISION int,
	CUR_GRADE int,
	CUR_POSITION int,
	CUR_SALARY float,
	CUR_SECTION int,
	EFF_DATE smalldatetime,
	IS_APPROVED tinyint default 0,
	IS_DEMOTION tinyint,
	IS_EMPLOYMENT tinyint,
	IS_PROMOTION tinyint,
	IS_SKILL_LEVEL tinyint,
	IS_TRANSFER tinyint,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	NEW_ALLOWANCE float,
	NEW_DIVISION int,
	NEW_GRADE int,
	NEW_POSITION int,
	NEW_SALARY float,
	NEW_SECTION int,
	OTHERS nvarchar(max),
	REASON nvarchar(max),
	REMARKS nvarchar(max),
	SPECIFY nvarchar(max),
	USER_INDEX int);
create table if not exists HR_TSUNEISHI_PERF_EVAL (
	EVAL_INDEX int identity primary key,
	ACTUAL_LEVEL nvarchar(256),
	CREATED_BY int,
	CREATE_DATE smalldatetime,
	CURRENT_LEVEL nvarchar(256),
	DATE_PREPARED smalldatetime,
	FACTOR1 float,
	FACTOR10 float,
	FACTOR2 float,
	FACTOR3 float,
	FACTOR4 float,
	FACTOR5 float,
	FACTOR6 float,
	FACTOR7 float,
	FACTOR8 float,
	FACTOR9 float,
	IS_TECHNICAL tinyint,
	IS_VALID tinyint default 1,
	LAST_MOD_BY int,
	LAST_MOD_DATE smalldatetime,
	OVERALL_RATING nvarchar(256),
	RATING1 nvarchar(256),
	RATING10 nvarchar(256),
	RATING2 nvarchar(256),
	RATING3 nvarchar(256),
	RATING4 nvarchar(256),
	RATING5 nvarchar(256),
	RATING6 nvarchar(256),
	RATING7 nvarchar(256),
	RATING8 nvarchar(256),
	RATING9 nvarchar(256),
	RP_INDEX int,
	TARGET_LEVEL nvarchar(256),
	USER_INDEX int);
create table if not exists INFO_FACULTY_BASIC (
	CON_ADDRESS nvarchar(max),
	C_INDEX int,
	DOB smalldatetime,
	DOE smalldatetime,
	D_INDEX int,
	EMP_TYPE_INDEX int,
	GENDER tinyint,
	HIRING_BATCH_INDEX int,
	INFO_BASIC int identity,
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	MP_REQUEST_INDEX int,
	PT_FT tinyint not null default 1,
	RANK int,
	RETIRE_EFF_DATE_FR smalldatetime,
	RETIRE_EFF_DATE_TO smalldatetime,
	TEACHING_STAFF tinyint not null default 1,
	TEAM_ int,
	TEL_NO nvarchar(256),
	USER_INDEX int,
	WORKING_STATUS tinyint);
create table if not exists INV_PRELOAD_STATUS (
	INV_STAT_INDEX int identity primary key,
	INV_STATUS nvarchar(256));
create table if not exists LOGIN_INFO (
	CREATE_DATE smalldatetime,
	EXPIRE_DATE smalldatetime,
	LAST_RENEW smalldatetime,
	PASSWORD nvarchar(128),
	USER_ID nvarchar(64),
	USER_INDEX int);
create table if not exists MANAGE_SYSTEM_SIGNATORY (
	MSS_INDEX int identity primary key,
	CATEGORY_INDEX int,
	LABEL_NAME nvarchar(256),
	SIGNATORY_NAME nvarchar(256));
create table if not exists MANAGE_SYSTEM_SIGNATORY_CATG (
	CATG_INDEX int identity primary key,
	CATG_NAME nvarchar(256));
create table if not exists MODULE (
	MODULE_INDEX int identity primary key,
	MODULE_NAME nvarchar(256));
create table if not exists PR_EMP_GROUP (
	GROUP_INDEX int,
	USER_INDEX int);
create table if not exists PR_GROUP_PROC (
	GROUP_INDEX int,
	USER_INDEX int);
create table if not exists PR_SALARY_MAIN (
	IS_VALID tinyint default 1,
	SALARY_AMT float,
	SALARY_BASE float,
	TEACH_RATE float,
	USER_INDEX int,
	VALIDITY_DATE_FR smalldatetime,
	VALIDITY_DATE_TO smalldatetime);
create table if not exists PUR_AUTOGEN (
	CAL_YY int,
	PUR_MODULE int,
	SEQUENCE int);
create table if not exists PUR_PRELOAD_UNIT (
	UNIT_INDEX int identity primary key,
	UNIT_NAME nvarchar(256));
create table if not exists PUR_SUPPLIER_PROFILE (
	PROFILE_INDEX int identity primary key,
	SUPPLIER_NAME nvarchar(256));
create table if not exists READ_PROPERTY_FILE (
	IS_HIGHER_EDU tinyint,
	PROP_NAME nvarchar(256),
	PROP_VAL int);
create table if not exists SEMESTER_SEQUENCE (
	SEMESTER_VAL int,
	SEM_ORDER int);
create table if not exists SUBJECT (
	SUB_INDEX int identity primary key,
	SUB_CODE nvarchar(256),
	IS_DEL tinyint default 0);
create table if not exists USER_AUTH_LIST (
	AUTH_LIST_INDEX int identity primary key,
	IS_VALID tinyint default 1,
	MAIN_MOD_INDEX int,
	SUB_MOD_INDEX int,
	USER_INDEX int);
create table if not exists USER_STATUS (
	STATUS_INDEX int identity primary key,
	STATUS nvarchar(256),
	IS_FOR_STUDENT tinyint default 0);
-- no EMP_TYPE_INDEX here: it would make emp_type_index ambiguous where user_table joins hr_employment_type
create table if not exists USER_TABLE (
	USER_INDEX int identity primary key,
	AUTH_TYPE_INDEX int,
	BARCODE_ID nvarchar(64),
	CREATE_DATE smalldatetime,
	CURRENT_STATUS int,
	ENTRY_STATUS int,
	EXPIRE_DATE smalldatetime,
	FNAME nvarchar(256),
	ID_NUMBER nvarchar(64),
	IS_DEL tinyint default 0,
	IS_VALID tinyint default 1,
	LNAME nvarchar(256),
	MEM_TYPE_INDEX int,
	MNAME nvarchar(256));
-- calendar: CUR_DAY 0 = Sunday .. 6 = Saturday, as EDTR_WH/EDTR_REST_DAYS.WEEK_DAY
create table if not exists YEAR_DATELIST (
	ACTUAL_DATE smalldatetime,
	CUR_DAY tinyint);

-- seeds: only what no job of this code can enter

-- the first login account (accounts are otherwise made from employees, who need a login to be entered)
insert into USER_TABLE (ID_NUMBER, FNAME, LNAME, CREATE_DATE)
	select 'admin', 'System', 'Administrator', current_date
	where not exists (select * from USER_TABLE where ID_NUMBER = 'admin');
insert into LOGIN_INFO (USER_INDEX, USER_ID, PASSWORD, CREATE_DATE, LAST_RENEW)
	select USER_INDEX, 'admin', 'admin', current_date, current_date from USER_TABLE
	where ID_NUMBER = 'admin' and not exists (select * from LOGIN_INFO where USER_ID = 'admin');
-- its authority over all modules (USER_AUTH_LIST is kept by the user administration, not by this code)
insert into USER_AUTH_LIST (USER_INDEX, MAIN_MOD_INDEX, SUB_MOD_INDEX, IS_VALID)
	select USER_INDEX, 0, 0, 1 from USER_TABLE
	where ID_NUMBER = 'admin' and not exists (select * from USER_AUTH_LIST where USER_AUTH_LIST.USER_INDEX = USER_TABLE.USER_INDEX);

-- employee statuses (USER_TABLE.CURRENT_STATUS, HR_INFO_SERVICE_RCD.STATUS join USER_STATUS; no job adds them)
insert into USER_STATUS (STATUS, IS_FOR_STUDENT)
	select S, 0 from (values (1, 'Permanent'), (2, 'Probationary'), (3, 'Contractual')) as V(N, S)
	where not exists (select * from USER_STATUS) order by N;

-- the module DocumentTracking.bolIsUserRestricted looks up by name (module list is kept outside this code)
insert into MODULE (MODULE_NAME)
	select 'Document Tracking' where not exists (select * from MODULE where MODULE_NAME = 'Document Tracking');

-- the one settings row GovtEvaluation.operateOnRaterWeights shows and updates (it never inserts)
insert into HR_GOVT_RATER_WEIGHT (SUPERVISOR, SELF, SUBORDINATE, PEER, CLIENT)
	select 1, 1, 1, 1, 1 where not exists (select * from HR_GOVT_RATER_WEIGHT);

-- the exit-interview notification slots HRLighthouse.operateOnExitIntvNotifyList updates (it never inserts)
insert into HR_LHS_NOTIFY_TARGET (NOTIFY_TARGET)
	select N from (values (0), (1), (2), (3), (4), (5)) as V(N)
	where not exists (select * from HR_LHS_NOTIFY_TARGET);

-- calendar HRAjax.computeLeaveDuration counts days in (filled outside this code); CUR_DAY 0 = Sunday, as EDTR WEEK_DAY
insert into YEAR_DATELIST (ACTUAL_DATE, CUR_DAY)
	select dateadd(day, X, '2000-01-01'), mod(iso_day_of_week(dateadd(day, X, '2000-01-01')), 7)
	from system_range(0, datediff(day, '2000-01-01', '2050-12-31'))
	where not exists (select * from YEAR_DATELIST);

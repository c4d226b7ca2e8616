/*
 * Brings an HR database schema up to date by adding missing columns and tables and seeding or
 * backfilling some rows. The constructor runs each upgrade step once, in a fixed order, against
 * one DBOperation. Each step first sends a probe query that names the new column or table. If the
 * probe succeeds, the step treats its work as already applied and returns. Only when the probe
 * throws SQLException does it issue its ALTER, CREATE, INSERT or UPDATE statements through
 * executeUpdateWithTrans. Some steps read tables or columns that earlier steps create, so the call
 * order matters.
 */
package hr;

import utility.DBOperation;
import utility.WebInterface;

/**
 * Holds no fields, so each public step can also be called on its own with any DBOperation.
 */
public class HRUpdateTables {
	
	/**
	 * Runs every step once, in order. Order matters here: addAddlColLeaveApplication, called last,
	 * joins against HR_LEAVE_PAY_STATUS, which addColumnsLeaveAppl creates. The two faculty-basic
	 * backfills filter on IS_ADDITIONAL, which addHRInfoServiceRcdAddtl adds earlier in this list.
	 * The boolean each step returns is ignored here.
	 */
	public HRUpdateTables(utility.DBOperation dbOP){
		updateSRTables(dbOP);
		updateEducationTable(dbOP);
		createTableLeavePerSem(dbOP);
		addColumnsLeaveAppl(dbOP);
		addColumnApplTrain(dbOP);
		addTableHRInfoEmpLogout(dbOP);
		addTableHRPreloadSalut(dbOP);
		addTableHRAddlSerRCD(dbOP);
		addSalaryGradeTeachingStaff(dbOP);
		addMainDeptOffice(dbOP);
		addHrInfoAdminHist(dbOP);
		addHRInfoServiceRcdAddtl(dbOP);
		addHrInfoApplAdminHist(dbOP);
		addServiceCreditOldServiceRecord(dbOP);
		addHRInfoExitInterviewDate(dbOP);
		createReHireTable(dbOP);
		createTableExitInterviewers(dbOP);
		addColumnPlaceTraining(dbOP);
		addColumnPTFTInfoFacultyBasic(dbOP);
		createNewTableHRBenefitBan(dbOP);
		addColumnFacultyStaffInfoFacultyBasic(dbOP);
		addColumnRankWorkingStatusInfoFacultyBasic(dbOP);
		addColumnEffectiveDateToOffense(dbOP);
		addTableInfoAvailLeaveTrack(dbOP);
		addColumnAmountAwards(dbOP);
		createTableTrainingType(dbOP);
		createMemoTables(dbOP);
		addExamIndexInLicense(dbOP);
		createOffenseAction(dbOP);
		addAddlColLeaveApplication(dbOP);
	}
	
	public boolean updateSRTables(DBOperation dbOP){
		try{
			// The probe succeeds only if IS_CHANCELLOR_APPOINT exists, and the count it returns is
			// discarded. A missing column raises SQLException, and control falls through to the
			// ALTERs.
			dbOP.executeQuery("select count(*) from HR_INFO_SERVICE_RCD  where IS_CHANCELLOR_APPOINT is null and INFO_INDEX = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		// The result of executeUpdateWithTrans is not checked, so each ALTER is issued whatever
		// the previous one returned. NOT NULL DEFAULT 0 fills existing rows with 0, so the
		// constraint holds on a table that already has data.
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_SERVICE_RCD   add IS_CHANCELLOR_APPOINT tinyint not null default 0", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_SERVICE_RCD   add PT_FT tinyint not null default 0", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_SERVICE_RCD   add SR_REMARKS nvarchar(128)", null, null, false);
		// HR_SALARY_GRADE.TEACHING_STAFF is also handled by addSalaryGradeTeachingStaff, which
		// probes for it separately and skips if it is already there.
		dbOP.executeUpdateWithTrans(" alter table HR_SALARY_GRADE  add TEACHING_STAFF not null tinyint default 0", null, null, false);
		
		// Returns true on both paths, so a caller cannot tell from the result whether anything
		// changed.
		return true;
	}

	public boolean updateEducationTable(DBOperation dbOP){
		try{
			dbOP.executeQuery(" select count(*) from HR_INFO_EDU_HIST  where minor_name is null and info_index = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		// The employee and applicant education tables get the same MINOR_NAME and CAR columns,
		// which keeps their shapes aligned.
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_EDU_HIST    add MINOR_NAME  nvarchar(32)", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_APPL_INFO_EDU_HIST   add MINOR_NAME  nvarchar(32)", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_EDU_HIST    add CAR tinyint not null default 0", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_APPL_INFO_EDU_HIST   add CAR tinyint not null default 0", null, null, false);
		
		return true;
	}


	public boolean createTableLeavePerSem(DBOperation dbOP){
		try{
			// The probe checks HR_INFO_AVAIL_LEAVE, the second table this step creates. Both
			// CREATEs and the two leave-application ALTERs therefore run together only when that
			// table is missing.
			dbOP.executeQuery("select count(*) from HR_INFO_AVAIL_LEAVE where AVAIL_LEAVE_INDEX = 0 ");
			return true;
		}catch(java.sql.SQLException sqlE){}
		// IDENTITY(1, 1) numbers rows from 1 upward. IS_VALID defaults to 1 and IS_DEL to 0, the
		// same flag pair several other tables in this class carry.
		String strSQL = "create table HR_INFO_LEAVE_PER_SEM (LV_PER_SEM_INDEX  int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
						"BENEFIT_INDEX INT, SEMESTER tinyint,DURATION_DAYS float, DURATION_HRS float,EFF_DATE_FROM smalldatetime, "+
						"EFF_DATE_TO smalldatetime, CREATE_DATE SMALLDATETIME NOT NULL, "+
						"ENCODED_BY INT NOT NULL, LAST_MOD_DATE SMALLDATETIME, LAST_MOD_BY INT, IS_VALID tinyint NOT NULL DEFAULT 1,IS_DEL tinyint NOT NULL DEFAULT 0)";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

		strSQL = "create table HR_INFO_AVAIL_LEAVE(AVAIL_LEAVE_INDEX int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
						"USER_INDEX INT, SY_FROM smallint,SEMESTER tinyint, "+
						"BENEFIT_INDEX int,APPLICABLE_LEAVE float, CONSUMED float, AVAILABLE float, FORWARDED float, "+
						"LAST_MOD_DATE SMALLDATETIME, LAST_MOD_BY INT, "+
						"IS_VALID tinyint NOT NULL DEFAULT 1,IS_DEL tinyint NOT NULL DEFAULT 0)";

		dbOP.executeUpdateWithTrans(strSQL, null, null, false);
		// These leave-application ALTERs are gated by the HR_INFO_AVAIL_LEAVE probe, not by a
		// probe on their own columns. addColumnsLeaveAppl then reworks the same table.
		dbOP.executeUpdateWithTrans("alter table HR_INFO_LEAVE_APPLICATION   add LAST_MOD_BY int", null, null, false);
		dbOP.executeUpdateWithTrans("alter table HR_INFO_LEAVE_APPLICATION   add LAST_MOD_DATE smalldatetime", null, null, false);
		
		return true;
	}
	
	public boolean addColumnsLeaveAppl(DBOperation dbOP){
		try{
			// Probes for EXP_DELIVERY, one of the columns added below. Once it exists, none of
			// this step's drops or adds run again.
			dbOP.executeQuery("select count(*) from HR_INFO_LEAVE_APPLICATION     where EXP_DELIVERY is null and INFO_INDEX = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		// The old columns are dropped before the new ones are added, so on a first run DURATION
		// and DURATION_UNIT give way to DURATION_HRS and DURATION_DAYS. No statement copies values
		// out of the dropped columns before they go.
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  DROP COLUMN IS_WITHPAY ", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  DROP COLUMN RETURN_TIME ", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  DROP COLUMN DURATION_UNIT ", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  DROP COLUMN DURATION ", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  DROP COLUMN SUPERVISOR_REMARK ", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  DROP COLUMN HR_REMARK ", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  DROP COLUMN PRESIDENT_REMARK ", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  add DURATION_HRS float ", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  add DURATION_DAYS float ", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD EXP_DELIVERY SMALLDATETIME", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD EXP_DELIVERY SMALLDATETIME", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD PRE_DELIVERY SMALLDATETIME", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD MATERNITY_DAYS TINYINT", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD ACTUAL_DAYS FLOAT", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD ACTUAL_HRS FLOAT", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD RET_HR TINYINT", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD RET_MIN TINYINT", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD RET_AMPM TINYINT", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD HEAD_DATE SMALLDATETIME", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD HR_DATE SMALLDATETIME", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD PRES_DATE SMALLDATETIME", null, null, false);
		
		
		// The request-status date, remarks, school year and semester columns let a leave
		// application carry its own term, matching the SY_FROM and SEMESTER fields on
		// HR_INFO_AVAIL_LEAVE.
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD DATE_REQ_STATUS SMALLDATETIME", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD REQUEST_REMARKS NVARCHAR(256)", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD SY_FROM SMALLINT", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  ADD SEMESTER TINYINT", null, null, false);
		// HR_LEAVE_PAY_STATUS is created with no key, so one LEAVE_INFO_INDEX can have many dated
		// rows. addAddlColLeaveApplication later reads this table to mark applications as final.
		dbOP.executeUpdateWithTrans("create table HR_LEAVE_PAY_STATUS(LEAVE_INFO_INDEX int,USER_INDEX INT, LEAVE_DATE SMALLDATETIME,PAY_STATUS TINYINT, LEAVE_HOURS FLOAT)", null, null, false);
		
		return true;
	}
	
	public boolean addColumnApplTrain(DBOperation dbOP){
		try{
			dbOP.executeQuery("select count(*) from HR_APPL_INFO_TRAINING where APPROVED_BUDGET is null and INFO_INDEX = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		// Budget and seminar-type columns go on the applicant training table only. The probe above
		// checks just APPROVED_BUDGET.
		dbOP.executeUpdateWithTrans(" alter table HR_APPL_INFO_TRAINING  ADD APPROVED_BUDGET float", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_APPL_INFO_TRAINING  ADD SEMINAR_TYPE TINYINT", null, null, false);
		
		return true;
	}

	public boolean addTableHRInfoEmpLogout(DBOperation dbOP){
		try{
			dbOP.executeQuery("select count(*) from HR_INFO_EMP_LOGOUT where emp_logout_index = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		// TIME_DEPART and TIME_ARRIVE are floats and TIME_DIFFERENCE is a smallint. The table does
		// not link them, so any relation between them comes from whatever writes the rows.
		String strSQL =  "CREATE TABLE HR_INFO_EMP_LOGOUT ( "+
			" EMP_LOGOUT_INDEX INT IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
			" USER_INDEX INT NOT NULL,"+
			" PURPOSE NTEXT, DESTINATION NVARCHAR(64), "+	
			" DATE_DEPART SMALLDATETIME, TIME_DEPART FLOAT, TIME_ARRIVE FLOAT, TIME_DIFFERENCE SMALLINT, IS_VERIFIED TINYINT, "+
			" CREATE_DATE SMALLDATETIME NOT NULL, ENCODED_BY INT NOT NULL, LAST_MODIFIED_DATE SMALLDATETIME,"+
			" LAST_MODIFIED_BY INT, IS_DEL TINYINT NOT NULL default 0, IS_VALID tinyint not null default 1) ";
			
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);
		
		return true;
	}

	public boolean addTableHRPreloadSalut(DBOperation dbOP){
		try{
			dbOP.executeQuery("select count(*) from HR_PRELOAD_SALUTATION where salutation_index = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		// SALUTATION_INDEX is a tinyint identity starting at 1, so it can number at most 255
		// salutations before the 0–255 tinyint range runs out.
		String strSQL =  "CREATE TABLE HR_PRELOAD_SALUTATION( "+
			" SALUTATION_INDEX tinyint IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
			" SALUTATION NVARCHAR(64)) ";
			
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);
		
		// HR_INFO_PERSONAL gets a matching nullable tinyint SALUTATION_INDEX. No foreign key
		// constraint is declared.
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_PERSONAL  ADD SALUTATION_INDEX TINYINT", null, null, false);

		return true;
	}
	public boolean addTableHRAddlSerRCD(DBOperation dbOP){
		try{
			// The probe names both IS_TEACHING_STAFF and SR_ADDL_INDEX, so it fails until
			// IS_TEACHING_STAFF has been added to HR_INFO_SER_RCD_ADDL.
			dbOP.executeQuery("select count(*) from HR_INFO_SER_RCD_ADDL where IS_TEACHING_STAFF = 0  and  SR_ADDL_INDEX = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		// Only IS_TEACHING_STAFF is NOT NULL with a default. The two validity dates and
		// IS_CHANCELLOR_APPOINT are nullable, so existing rows get NULL for them.
		dbOP.executeUpdateWithTrans("alter TABLE HR_INFO_SER_RCD_ADDL  ADD IS_TEACHING_STAFF TINYINT not null default 0", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_SER_RCD_ADDL  ADD VALIDITY_DATE_FR smalldatetime", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_SER_RCD_ADDL  ADD VALIDITY_DATE_TO smalldatetime", null, null, false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_SER_RCD_ADDL  ADD IS_CHANCELLOR_APPOINT TINYINT", null, null, false);
		
		return true;
	}
	
	public boolean addSalaryGradeTeachingStaff(DBOperation dbOP){
		try{
			// This probes the same column that updateSRTables adds. If that earlier step already
			// created it, this one returns at the probe.
			dbOP.executeQuery("select count(*) from HR_SALARY_GRADE where TEACHING_STAFF = 0   and  SALARY_INDEX = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		// Here the column is nullable with a default of 0. In SQL Server the default fills
		// existing rows only for NOT NULL columns or when WITH VALUES is given, so rows already
		// present would hold NULL.
		dbOP.executeUpdateWithTrans(" alter table HR_SALARY_GRADE  add TEACHING_STAFF tinyint default 0", null, null, false);
		
		return true;
	}
	
	public boolean addMainDeptOffice(DBOperation dbOP){
		try{
			// Unlike the other steps, a successful probe does not return early. Control reaches
			// the final return true either way, and the CREATE runs only inside the catch.
			dbOP.executeQuery("select * from department_main where d_main_index = 0");
		}catch(java.sql.SQLException sqlE){
			String strSQL = "create table DEPARTMENT_MAIN (D_MAIN_INDEX  int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
						"D_MAIN_NAME nvarchar(64), D_MAIN_CODE nvarchar(16), D_ORDER_NO tinyint,IS_DEL tinyint NOT NULL DEFAULT 0)";
			dbOP.executeUpdateWithTrans(strSQL, null, null, false);
			
			// Every existing department gets D_MAIN_INDEX 0. DEPARTMENT_MAIN never issues that
			// value, because its IDENTITY starts at 1.
			dbOP.executeUpdateWithTrans("alter table DEPARTMENT  add D_MAIN_INDEX tinyint not null default 0", null, null, false);
		}
		return true;
	}
	
	//create column IS_ADMIN in HR_INFO_EMP_HIST
	private boolean addHrInfoAdminHist(DBOperation dbOP){
		try{
			// A select * filtered on IS_ADMIN fails while the column is absent. The rows returned
			// are never read.
			dbOP.executeQuery("select * from HR_INFO_EMP_HIST where IS_ADMIN = 0 and INFO_INDEX =0");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		String strQUERY = "ALTER TABLE HR_INFO_EMP_HIST ADD IS_ADMIN tinyint not null default 0";
		dbOP.executeUpdateWithTrans(strQUERY, null, null, false);
		
		return true;
	}
	/**
	 * Adds the same IS_ADMIN column to the applicant employment-history table. It has its own
	 * probe, so either table can be upgraded without the other.
	 */
	private boolean addHrInfoApplAdminHist(DBOperation dbOP){
		try{
			dbOP.executeQuery("select * from HR_APPL_INFO_EMP_HIST where IS_ADMIN = 0 and INFO_INDEX =0");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		String strQUERY = "ALTER TABLE HR_APPL_INFO_EMP_HIST ADD IS_ADMIN tinyint not null default 0";
		dbOP.executeUpdateWithTrans(strQUERY, null, null, false);
		
		return true;
	}
	
	private boolean addHRInfoServiceRcdAddtl(DBOperation dbOP){
		try{
			// The probe names IS_ADDITIONAL, so success means the column exists; the null test and
			// INFO_INDEX = 0 only shape the query.
			dbOP.executeQuery("select * from HR_INFO_SERVICE_RCD where IS_ADDITIONAL is null and INFO_INDEX =0");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		// NOT NULL DEFAULT 0 makes every existing service record non-additional. The faculty-basic
		// backfills later filter on is_additional = 0 and so include all of these rows.
		String strQUERY = "ALTER TABLE HR_INFO_SERVICE_RCD ADD IS_ADDITIONAL tinyint not null default 0";
		dbOP.executeUpdateWithTrans(strQUERY, null, null, false);
		
		return true;
	}
	
	
	public boolean addHRInfoExitInterviewDate(DBOperation dbOP){
		 try{dbOP.executeQuery("select count(*) from HR_INFO_RESIGNATION where DATE_INTERVIEW is null  and INFO_INDEX = 0");return true;}
		 catch(java.sql.SQLException sqlE){}

		 dbOP.executeUpdateWithTrans("ALTER TABLE HR_INFO_RESIGNATION ADD DATE_INTERVIEW smalldatetime", null, null, false);
		 // Returns true when the column already exists and false after adding it, so the result
		 // shows whether this call changed the schema.
		 return false;
	}
	
	public boolean createReHireTable(DBOperation dbOP){
		try{
			dbOP.executeQuery("select count(*) from HR_INFO_REHIRE where REHIRE_INDEX = 0 ");
			return true;
		}catch(java.sql.SQLException sqlE){}
		// Rehire rows point to the employee through USER_INDEX and to the interviewer through
		// INTERVIEW_BY. Both are plain ints with no declared constraints, and IS_CONFIRMED starts
		// at 0.
		String strSQL = "create table HR_INFO_REHIRE (REHIRE_INDEX  int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
						"USER_INDEX INT, DATE_REHIRE smalldatetime, IS_CONFIRMED tinyint not null default 0, "+
						"INTERVIEW_BY INT, REMARKS nvarchar(512), ENCODED_BY INT NOT NULL, CREATE_DATE smalldatetime, "+
						"LAST_MOD_DATE SMALLDATETIME, LAST_MOD_BY INT, IS_VALID tinyint NOT NULL DEFAULT 1,IS_DEL tinyint NOT NULL DEFAULT 0)";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

		return true;
	}

	public boolean addServiceCreditOldServiceRecord(DBOperation dbOP){
		try{
			dbOP.executeQuery("select count(*) from HR_SREC_OLD where SERVICE_CREDIT is null  and SR_INDEX = 0 ");
			return true;
		}catch(java.sql.SQLException sqlE){}
		// NOT NULL DEFAULT 0 gives every existing HR_SREC_OLD row a service credit of 0 until it
		// is edited.
		String strSQL = "ALTER TABLE HR_SREC_OLD ADD SERVICE_CREDIT float not null default 0";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

		return true;
	}

	public boolean createTableExitInterviewers(DBOperation dbOP){
		try{
			dbOP.executeQuery("select count(*) from HR_INFO_RESIGN_INTERVIEWER   where INFO_INDEX = 0 ");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		// This table has no identity or key column, so several interviewer rows can share one
		// INFO_INDEX, each with its own USER_INDEX, date and status.
		String strSQL = "create table HR_INFO_RESIGN_INTERVIEWER ( INFO_INDEX INT,  USER_INDEX INT,  DATE_INTERVIEW smalldatetime, "+
						"STATUS tinyint)";
						
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

		return true;
	}

	public boolean addColumnPlaceTraining(DBOperation dbOP){
		try{
			dbOP.executeQuery("select count(*) from HR_INFO_TRAINING   where PLACE is null and info_Index = 0 ");
			return true;
		}catch(java.sql.SQLException sqlE){}

		// Only HR_INFO_TRAINING.PLACE is probed. The other three columns added here are assumed to
		// arrive with it.
		dbOP.executeUpdateWithTrans("alter table HR_INFO_TRAINING add PLACE nvarchar(256)", null, null, false);
		dbOP.executeUpdateWithTrans("alter table HR_APPL_INFO_TRAINING add PLACE nvarchar(256)", null, null, false);
		dbOP.executeUpdateWithTrans("alter table HR_INFO_TRAINING add UNIVERSITY_FUND tinyint  not null default 0", null, null, false);
		dbOP.executeUpdateWithTrans("alter table HR_APPL_INFO_TRAINING add UNIVERSITY_FUND tinyint  not null default 0", null, null, false);

		return true;
	}
	
	public boolean addColumnPTFTInfoFacultyBasic(DBOperation dbOP){
		try{
			dbOP.executeQuery("select count(*) from INFO_FACULTY_BASIC   where PT_FT is null and user_index = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}

		// Default 1 fills PT_FT with 1 for every faculty row that already exists.
		dbOP.executeUpdateWithTrans("alter table INFO_FACULTY_BASIC add PT_FT tinyint  not null default 1", null, null, false);

		return true;
	}

	public boolean createNewTableHRBenefitBan(DBOperation dbOP){
		try{
			dbOP.executeQuery("select count(*) from HR_BENEFIT_RESTRICT  where user_index = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}

		// A bare user/benefit pair with no key, so the same pair can be inserted more than once.
		String strSQL = "create table HR_BENEFIT_RESTRICT ( USER_INDEX INT,  BENEFIT_INDEX INT)";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

		return true;
	}

	public boolean addColumnFacultyStaffInfoFacultyBasic(DBOperation dbOP){
		// The WebInterface is used only for getTodaysDate in the backfill below, but it is built
		// before the probe.
		WebInterface WI = new WebInterface();
		try{
			dbOP.executeQuery("select count(*) from INFO_FACULTY_BASIC   where TEACHING_STAFF is null and user_index = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}

		// The default sets every existing row to 1. The update that follows resets only qualifying
		// users to 0.
		dbOP.executeUpdateWithTrans("alter table INFO_FACULTY_BASIC add TEACHING_STAFF tinyint  not null default 1", null, null, false);
		// Sets teaching_staff to 0 for users whose current, valid, undeleted, non-additional
		// service record has is_teaching_staff = 0. A record counts as current when
		// validity_date_fr is on or before today and validity_date_to is null or later than today.
		// For example, a record that began before today and has no end date qualifies, while one
		// ending today does not, because the end test is a strict >. Today's date is spliced in as
		// a quoted literal, so its format must be one the server parses.
		dbOP.executeUpdateWithTrans(new StringBuffer(" update info_faculty_basic set teaching_staff = 0  where exists ( select * from hr_info_service_rcd  where  validity_date_fr <='").append(WI.getTodaysDate()).append("' ").append(" and (validity_date_to is null or ").append(" validity_date_to>'").append(WI.getTodaysDate()).append("') ").append(" and is_additional = 0 and is_teaching_staff is not null ").append(" and info_faculty_basic.user_index =  ").append(" hr_info_service_rcd.user_Index ").append(" and hr_info_service_rcd.is_teaching_staff = 0").append(" and is_valid= 1 and is_del = 0)").toString(), null, null, false);		
		
		return true;
	}

	public boolean addColumnRankWorkingStatusInfoFacultyBasic(DBOperation dbOP){
		WebInterface WI = new WebInterface();
		try{
			dbOP.executeQuery("select count(*) from INFO_FACULTY_BASIC   where rank is null and user_index = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}

		dbOP.executeUpdateWithTrans("alter table INFO_FACULTY_BASIC add RANK int ", null, null, false);
		// RANK and WORKING_STATUS are nullable with no default. Only RANK is backfilled below.
		dbOP.executeUpdateWithTrans("alter table INFO_FACULTY_BASIC add WORKING_STATUS tinyint ", null, null, false);
		// The correlated subquery copies sal_grade_index from the user's current, valid,
		// non-additional service record, using the same today-based window as the teaching-staff
		// update. Users with no such record get a NULL rank.
		dbOP.executeUpdateWithTrans(new StringBuffer(" update info_faculty_basic set rank =  (select sal_grade_index from hr_info_service_rcd  where  validity_date_fr <='").append(WI.getTodaysDate()).append("' ").append(" and (validity_date_to is null or ").append(" validity_date_to>'").append(WI.getTodaysDate()).append("') ").append(" and is_additional = 0  and info_faculty_basic.user_index =  ").append(" hr_info_service_rcd.user_Index ").append(" and is_valid= 1 and is_del = 0)").toString(), null, null, false);		

		return true;
	}

	public boolean addTableInfoAvailLeaveTrack(DBOperation dbOP){
		try{
			dbOP.executeQuery("select count(*) from HR_INFO_AVAIL_LEAVE_TRACK where TRACK_INDEX = 0 ");
			return true;
		}catch(java.sql.SQLException sqlE){}

		// The track table holds only the old and new credit values plus who recorded them and
		// when. It has no column referring to a user or a leave record.
		String strSQL = "create table HR_INFO_AVAIL_LEAVE_TRACK (TRACK_INDEX  int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
						"NEW_LEAVE_CREDITS float, OLD_LEAVE_CREDITS float, CREATE_DATE SMALLDATETIME NOT NULL, ENCODED_BY INT NOT NULL)";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);
		// NATURE_LEAVE on the leave application is gated by the track-table probe, so it is added
		// only in the same pass that creates HR_INFO_AVAIL_LEAVE_TRACK.
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_LEAVE_APPLICATION  add NATURE_LEAVE tinyint", null, null, false);

		return true;
	}
	
	//add effective date..
	public boolean addColumnEffectiveDateToOffense(DBOperation dbOP){
		try{
			dbOP.executeQuery("select count(*) from HR_INFO_OFFENSE where EFFECTIVE_DATE_TO is null and  info_Index = 0 ");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		// Nullable, so existing offenses get no end date.
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_OFFENSE  add EFFECTIVE_DATE_TO smalldatetime", null, null, false);
		
		return true;
	}

	public boolean addColumnAmountAwards(DBOperation dbOP){
		try{
			dbOP.executeQuery("select count(*) from HR_INFO_REWARD where AMOUNT is null and  info_Index = 0 ");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		// Nullable float, so existing rewards have a NULL amount.
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_REWARD  add AMOUNT float", null, null, false);
		
		return true;
	}
	
	
	public boolean createTableTrainingType(DBOperation dbOP){
		try{
			// The probe targets the first of five tables. If it exists, none of the
			// mandatory-training tables are created again.
			dbOP.executeQuery(" select count(*) from hr_preload_training_type  where training_type_index = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}
	
	
		String strSQL = "create table HR_PRELOAD_TRAINING_TYPE (TRAINING_TYPE_INDEX int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
						"TRAINING_TYPE nvarchar(128))";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);
		// The tables below chain together through MAND_TRAINING_INDEX, TRAINING_INDEX and
		// TRAINING_SCHED_INDEX, all plain ints with no foreign keys declared.
		strSQL = "create table HR_MAND_TRAINING_NAME (MAND_TRAINING_INDEX int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
						"TRAINING_TYPE_INDEX int, MAND_TRAINING_NAME nvarchar(256), IS_VALID tinyint not null default 1, IS_DEL tinyint not null default 0)";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

		strSQL = "create table HR_MAND_TRAINING (TRAINING_INDEX  int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
						"MAND_TRAINING_INDEX int, POSITION_INDEX int, USER_INDEX int, CREATE_DATE SMALLDATETIME NOT NULL,"+
						"ENCODED_BY INT NOT NULL, IS_DEL tinyint not null default 0,IS_VALID tinyint not null default 1)";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

		strSQL = "create table HR_MAND_TRAINING_SCHED (TRAINING_SCHED_INDEX int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
								"MAND_TRAINING_INDEX int, LOCATION nvarchar(512), TRAINING_SCHED nvarchar(512), IS_DEL tinyint not null default 0, "+
								"CREATE_DATE SMALLDATETIME NOT NULL, ENCODED_BY INT NOT NULL)";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

		// Each attendance row refers both to an assignment (TRAINING_INDEX) and to a schedule
		// (TRAINING_SCHED_INDEX), and also to the attending user.
		strSQL = "create table HR_MAND_TRAINING_ATTEND (TRAINING_ATTEND_INDEX int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
								"TRAINING_INDEX int, TRAINING_SCHED_INDEX int, USER_INDEX int, IS_DEL tinyint not null default 0, "+
								"CREATE_DATE SMALLDATETIME NOT NULL, ENCODED_BY INT NOT NULL)";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

		return true;
	}

	public boolean createMemoTables(DBOperation dbOP){
		try{
			// As with the training step, the probe checks only the first of the five memo tables.
			dbOP.executeQuery("select count(*) from hr_preload_memo_type  where memo_type_index = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}

		String strSQL = "create table HR_PRELOAD_MEMO_TYPE (MEMO_TYPE_INDEX int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
		 				"MEMO_TYPE nvarchar(128))";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

		strSQL = "create table HR_MEMO_DETAILS (MEMO_INDEX int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
						"MEMO_TYPE_INDEX int,MEMO_NAME nvarchar(256),MEMO_CONTENT ntext,CREATE_DATE smalldatetime not null,"+
						"CREATED_BY int not null, IS_VALID tinyint not null default 1,IS_DEL tinyint not null default 0)";

		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

		// Each send of a memo gets its own MEMO_SENT_INDEX. The two key-less tables below attach
		// to it, so one send can have many variable rows and many reader rows.
		strSQL = "create table HR_MEMO_SENT (MEMO_SENT_INDEX int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
					"MEMO_INDEX int,MEMO_SENT smalldatetime,IS_DEL tinyint not null default 0)";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

		strSQL = "create table HR_MEMO_VARS (MEMO_SENT_INDEX int,MEMO_VAR nvarchar(64),MEMO_VALUE nvarchar(256))";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

		// ARCHIVE defaults to 0 for each reader row.
		strSQL = "create table HR_MEMO_READ (MEMO_SENT_INDEX int,USER_INDEX int,ARCHIVE tinyint not null default 0)";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

		return true;
	}
	
	public boolean addExamIndexInLicense(DBOperation dbOP){
		try{
			dbOP.executeQuery("select count(*) from hr_info_license where exam_index is null  and info_index = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		// EXAM_INDEX is added to both the employee and applicant license tables. Only the employee
		// table is probed.
		dbOP.executeUpdateWithTrans("alter table hr_info_license add EXAM_INDEX int", null, null, false);
		dbOP.executeUpdateWithTrans("alter table HR_APPL_INFO_LICENSE add EXAM_INDEX int", null, null, false);

		return true;
	}
	
	public boolean createOffenseAction(DBOperation dbOP){
		// This runs before the probe, so it executes even when the offense-action table already
		// exists. It has its own probe and skips when its columns are present.
		addAddlFieldInPrevEmployer(dbOP);
		
		try{
			dbOP.executeQuery("select count(*) from hr_preload_offense_action where action_index = 0");
			return true;
		}catch(java.sql.SQLException sqlE){}
		
		String strSQL = "create table HR_PRELOAD_OFFENSE_ACTION (ACTION_INDEX int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,"+
					"ACTION_NAME nvarchar(128))";
		
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);
		//create default ones too..
		String strSchCode = dbOP.getSchoolIndex();
		// A null school code becomes an empty string so that startsWith can be called. An empty
		// code matches neither prefix and takes the default branch.
		if(strSchCode == null) 
			strSchCode = "";
		// The prefix of the school code decides which list of action names seeds the table. Insert
		// order fixes the IDENTITY numbers: in the default branch 'Warning' gets ACTION_INDEX 1
		// and 'Termination' gets 6.
		if(strSchCode.startsWith("CPU")){
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('Verbal')", null, null, false);
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('Verbal Reprimand')", null, null, false);
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('1st Written Warning')", null, null, false);
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('2nd Written Warning')", null, null, false);
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('Suspension')", null, null, false);
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('Termination')", null, null, false);
		}
		else if (strSchCode.startsWith("CGH")){
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('Written Reprimand')", null, null, false);
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('Verbal Reprimand')", null, null, false);
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('Suspension')", null, null, false);
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('Dismissal')", null, null, false);
		}
		else{
			//created default ones..
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('Warning')", null, null, false);
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('Written Reprimand')", null, null, false);
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('1st Notice')", null, null, false);
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('2nd Notice')", null, null, false);
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('Suspension')", null, null, false);
			dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_OFFENSE_ACTION (ACTION_NAME)  values('Termination')", null, null, false);
		}
		// IS_SUSPENDED is nullable, so existing offenses get NULL.
		dbOP.executeUpdateWithTrans("alter table hr_info_offense add IS_SUSPENDED tinyint", null, null, false);
		// Shifts every existing hr_info_offense.action value up by one; for example, 0 becomes 1,
		// the first ACTION_INDEX the identity hands out. It sits after the probe, so it runs only
		// in the pass that creates HR_PRELOAD_OFFENSE_ACTION and is not repeated on later runs.
		dbOP.executeUpdateWithTrans(" update hr_info_offense set action = action + 1", null, null, false);
		
		return true;
	}
	
	//adds probationary and regular date columns to the employment history tables
	private void addAddlFieldInPrevEmployer(DBOperation dbOP){
		try{
			// The probe uses the column name probationay_date exactly as the ALTERs below spell
			// it. The spellings must stay identical, or the probe keeps failing and the ALTERs are
			// issued on every run.
			dbOP.executeQuery("select count(*) from HR_INFO_EMP_HIST where info_index = 0 and probationay_date is null");
			return;
		}catch(java.sql.SQLException sqlE){}
		
		
		// Both dates are stored as nvarchar(48) text rather than a date type, so the database does
		// not check their format.
		String strSQL = "alter table HR_INFO_EMP_HIST add probationay_date nvarchar(48)";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);
		
		strSQL = "alter table HR_INFO_EMP_HIST add regular_date nvarchar(48)";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);
		
		strSQL = "alter table HR_APPL_INFO_EMP_HIST add probationay_date nvarchar(48)";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);
		
		strSQL = "alter table HR_APPL_INFO_EMP_HIST add regular_date nvarchar(48)";
		dbOP.executeUpdateWithTrans(strSQL, null, null, false);

	}
	
	private void addAddlColLeaveApplication(DBOperation dbOP){
		try{
			// There is no row filter, so this counts every leave application. Only whether
			// IS_FINAL exists decides the outcome.
			dbOP.executeQuery("select count(*) from hr_info_leave_application where IS_FINAL is null");
			return;
		}catch(java.sql.SQLException sqlE){}
		
		// NOT NULL DEFAULT 0 starts every existing application as not final before the update
		// below.
		dbOP.executeUpdateWithTrans("alter table HR_INFO_LEAVE_APPLICATION  add IS_FINAL tinyint not null default 0", null, null, false);
		// Marks as final each application that has at least one HR_LEAVE_PAY_STATUS row, matched
		// on leave_info_index = info_index. All others keep 0. This depends on
		// HR_LEAVE_PAY_STATUS, which addColumnsLeaveAppl creates earlier in the constructor.
		dbOP.executeUpdateWithTrans(" update hr_info_leave_application set is_final = 1  where exists ("+
				" select * from hr_leave_pay_status where  hr_leave_pay_status.leave_info_index =  hr_info_leave_application.info_index)", null, null, false);
	}
	
	
	
	
}
